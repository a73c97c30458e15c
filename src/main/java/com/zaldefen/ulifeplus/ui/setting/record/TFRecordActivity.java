/*
 * Hosts the TF card recording switch and the recording length row for TFRecordPresenter. initView
 * binds both rows, attaches the switch listener and asks the presenter to load. The presenter then
 * fills the rows through showRecordEnabled and showRecordDuration. Each toggle goes straight to
 * setRecordEnabled.
 */
package com.zaldefen.ulifeplus.ui.setting.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

/**
 * TF card recording of a device: the recording switch and the length of one recording.
 */
public class TFRecordActivity extends BaseActivity<TFRecordPresenter> implements SettingItemView.OnCheckedChangeListener {
    SettingItemView mSivTfRecord;
    SettingItemView mSivRecordTime;

    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, TFRecordActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tf_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.tf_record);
        mSivTfRecord = (SettingItemView) findViewById(R.id.siv_tf_record);
        mSivRecordTime = (SettingItemView) findViewById(R.id.siv_record_time);
        mSivTfRecord.setOnCheckedChangeListener(this);
        presenter.loadDevice();
    }

    @Override
    public void onSwitchChanged(SettingItemView view, boolean checked) {
        presenter.setRecordEnabled(checked);
    }

    void showRecordEnabled(boolean enabled) {
        mSivTfRecord.setChecked(enabled);
    }

    void showRecordDuration(int duration) {
        // The length is shown as the bare number, with no unit added.
        mSivRecordTime.setRightText(String.valueOf(duration));
    }
}
