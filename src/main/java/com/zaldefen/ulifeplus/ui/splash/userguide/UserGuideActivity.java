/*
 * Shows swipeable guide pictures with a page indicator and a start button. initView passes the
 * screen size to the presenter. The presenter builds the image views and returns them through
 * showGuidePages. The start button appears only on the last page, and pressing it hands control
 * back to the presenter.
 */
package com.zaldefen.ulifeplus.ui.splash.userguide;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.LocationUtil;
import com.mobimax.mobicam.R;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class UserGuideActivity extends BaseActivity<UserGuidePresenter> implements UserGuideView {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.btn_start)
    Button mBtnStart;

    /**
     * Kept so the page listener can compare the selected position with the page count.
     */
    GuidePagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        setupWindow();
        super.onCreate(savedState);

        LocationUtil.init(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedState) {
        Point point = AppUtil.getScreenSize(this);

        // The images are scaled to the full screen size, so each page fills the display.
        presenter.loadGuideImages(point.x, point.y);
    }

    @Override
    public void showGuidePages(List<ImageView> list) {
        adapter = new GuidePagerAdapter(list);
        mViewPager.setAdapter(adapter);

        mIndicator.setViewPager(mViewPager);
        // The indicator's observer redraws its dots whenever the adapter reports a change in its
        // pages.
        adapter.registerDataSetObserver(mIndicator.getDataSetObserver());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three guide pages, only position 2 shows the start button.
                if(position == adapter.getCount() - 1) {
                    // The isShown checks skip redundant visibility changes.
                    if(mBtnStart.isShown())
                        return ;

                    mBtnStart.setVisibility(View.VISIBLE);
                }
                else {
                    if(!mBtnStart.isShown())
                        return ;

                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // page does not shift when it appears.
                    mBtnStart.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        // The presenter records the version and opens the login screen.
        presenter.onGuideFinished();
    }
}
