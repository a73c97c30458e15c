/*
 * Shows a country list for the user to pick from and returns the pick to the caller. initView
 * sorts the list (taken from the launching intent, or from AppUtil when the extra is absent) with
 * PinyinComparator and hands it to CountryListAdapter. It then wires three inputs to that adapter:
 * the side bar scrolls to a letter's first entry, the search box refilters through
 * filterCountries, and a tap returns the chosen SortModel under "EXTRA_COUNTRY" with result code
 * 100 and finishes. countries stays the full sorted list that every filter starts from, while the
 * adapter holds whatever is currently shown.
 */
package com.zaldefen.ulifeplus.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.views.country.CountryListAdapter;
import com.zaldefen.ulifeplus.views.country.PinyinComparator;
import com.zaldefen.ulifeplus.views.country.PinyinUtils;
import com.zaldefen.ulifeplus.views.country.SideBar;
import com.zaldefen.ulifeplus.views.country.SortModel;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Decription 选择国家页面
 */
public class ChooseCountryActivity extends BaseActivity
{
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.dialog)
    TextView mDialog;
    @BindView(R.id.sideBar)
    SideBar mSideBar;
    @BindView(R.id.et_search)
    EditText mEtSearch;


    private List<SortModel> countries;
    private CountryListAdapter countryAdapter;
    private LinearLayoutManager layoutManager;
    private PinyinComparator pinyinComparator;

    @Override
    protected int getLayoutId()
    {
        // ADJUST_PAN makes the window pan when the soft keyboard opens instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return R.layout.activity_choose_country;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        mTextTitle.setText(R.string.choose_country_region);

        pinyinComparator = new PinyinComparator();

        // The listener below reads countryAdapter and layoutManager, which are only assigned
        // further down in initView. That works because it fires on a touch, which can only come
        // after initView has returned.
        mSideBar.setTextView(mDialog);
        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = countryAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped, leaving the list where it is.
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        //加载数据
        countries = getIntent().getParcelableArrayListExtra("EXTRA_COUNTRY_LIST");
        // A missing extra falls back to the list loaded by AppUtil, so the screen also works when
        // started without one.
        if (countries == null)
        {
            countries = AppUtil.loadCountries(this);
        }

        // Sorting here puts the first, unfiltered view in the same pinyin order that
        // filterCountries re-sorts into after each query.
        Collections.sort(countries, pinyinComparator);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        countryAdapter = new CountryListAdapter(this, countries);
        mRecyclerView.setAdapter(countryAdapter);

        countryAdapter.setOnItemClickListener(new CountryListAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position indexes the adapter's current list, which may be a filtered one, so the
                // item is read from the adapter rather than from countries.
                SortModel country = (SortModel) countryAdapter.getItem(position);

                Intent data = new Intent();
                data.putExtra("EXTRA_COUNTRY", country);
                // The caller receives the country with result code 100 rather than RESULT_OK.
                setResult(100, data);
                finish();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every change, including deleting back to empty, which shows the
                // full list again.
                filterCountries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新RecyclerView
     */
    private void filterCountries(String filterStr) {
        List<SortModel> filterCountries = new ArrayList<>();

        // An empty query passes the full countries list itself rather than a copy, so the sort
        // below re-sorts it in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterCountries = countries;
        } else {
            filterCountries.clear();
            byte[] bytes = filterStr.getBytes();
            // isChinese picks the match mode: non-Chinese input must be a case-sensitive substring
            // of the name, while Chinese input is turned into pinyin and matched
            // case-insensitively against each country's pinyin.
            boolean isChinese = PinyinUtils.isChinese(bytes);

            if (!isChinese) {
                for (SortModel country : countries) {
                    String name = country.name;

                    if (name.contains(filterStr)) {
                        filterCountries.add(country);
                    }
                }
            } else {
                for (SortModel country : countries) {
                    String pinyin = country.pinyin;
                    filterStr = PinyinUtils.getPinyin(filterStr);
                    if (pinyin.toUpperCase().contains(filterStr.toUpperCase())) {
                        filterCountries.add(country);
                    }
                }
            }
        }

        //根据a-z进行排序
        Collections.sort(filterCountries, pinyinComparator);
        // updateList replaces what the adapter shows, while countries keeps the full list for the
        // next query.
        countryAdapter.updateList(filterCountries);
    }

    /**
     * No intent is handled here; the country list is read from getIntent() in initView instead.
     */
    @Override
    protected void handleIntent(Intent intent)
    {

    }
}
