/*
 * Presents hour and minute wheels for picking a time and hands the choice to a presenter. The
 * starting time arrives in the "time" extra and goes to presenter.initTime; presenter.loadTimeData
 * at the end of initView answers through setTimeData with both lists and the positions to
 * preselect. Each wheel scroll passes only its index to the presenter, and Done asks it to save
 * before leaving, while Cancel leaves without saving.
 */
package com.zaldefen.ulifeplus.ui.setting.light.timesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import app.debug.log.util.Logger;

import java.util.List;

public class TimePickerActivity extends BaseActivity<TimePickerPresenter> implements TimePickerView {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.left_text)
    TextView mLeftText;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.wheelView_hour)
    WheelView mWheelViewHour;
    @BindView(R.id.wheelView_minute)
    WheelView mWheelViewMinute;

    /**
     * This starts TimePickerActivityCM, not this class, for a result. The "time" extra is read
     * back in handleIntent.
     */
    public static void start(Activity activity, String time, int requestCode) {
        Intent intent = new Intent(activity, TimePickerActivityCM.class);
        intent.putExtra("time", time);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void handleIntent(Intent intent) {
        String extra = intent.getStringExtra("time");
        presenter.initTime(extra);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // One style object serves both wheels: the divider uses dividerColor, the centred item is
        // drawn 1.2 times larger and other items at half opacity.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = getResources().getColor(R.color.dividerColor);
        style.selectedTextZoom = 1.2f;
        style.textAlpha = 0.5f;

        // 界面初始化
        mRightText.setVisibility(View.VISIBLE);
        mLeftText.setVisibility(View.VISIBLE);
        mBackImg.setVisibility(View.GONE);
        mTextTitle.setText(getString(R.string.light_setting_time_picker_page_title));
        mLeftText.setText(getString(R.string.cancel));
        mRightText.setText(getString(R.string.done));

        // The adapter starts empty; its items come later through setWheelData in setTimeData.
        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewHour.setSkin(WheelView.Skin.Holo);
        // Seven rows are visible and the wheel loops, so scrolling past the last hour wraps back
        // to the first.
        mWheelViewHour.setWheelSize(7);
        mWheelViewHour.setLoop(true);
        mWheelViewHour.setStyle(style);

        mWheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                Logger.log("TimePickerActivity", "mWheelViewHour >>> onItemSelected >>> position=" + position + " >>> Object=" + (String) o);
                // Only the index is passed on, so it must line up with the order of the hour list
                // given to setTimeData.
                presenter.setHour(position);
            }
        });

        mWheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewMinute.setSkin(WheelView.Skin.Holo);
        mWheelViewMinute.setWheelSize(7);
        mWheelViewMinute.setLoop(true);
        mWheelViewMinute.setStyle(style);

        mWheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                Logger.log("TimePickerActivity", "mWheelViewMinute >>> onItemSelected >>> position=" + position + " >>> Object=" + (String) o);
                presenter.setMinute(position);
            }
        });

        // 获取时间 Data, 初始化根据初始化时间进行设置
        presenter.loadTimeData();
    }

    @Override
    public void setTimeData(List<String> hour, List<String> minute, int selectHour, int selectMinute) {
        // Lists are set before selections so the preselected indices fall inside the new data.
        mWheelViewHour.setWheelData(hour);
        mWheelViewMinute.setWheelData(minute);
        mWheelViewHour.setSelection(selectHour); // 设置默认选中的小时
        mWheelViewMinute.setSelection(selectMinute); // 设置默认选中的分钟
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_light_timepicker;
    }

    @OnClick({R.id.left_text, R.id.right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_text:
                onBackPressed();
                break;
            case R.id.right_text:
                // Save is requested before leaving; the Cancel branch skips it, so only Done hands
                // the wheel choice to the presenter.
                presenter.saveTime();
                onBackPressed();
                break;
        }
    }
}
