/*
 * Hosts the audio notice switch and forwards each change to AudioNoticePresenter, which reads the
 * current value from the device and reports back through showRingRemind. The listener is attached
 * before the load starts. The same method both shows the loaded value and puts the switch back
 * after a refused change.
 */
package com.zaldefen.ulifeplus.ui.setting.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

/**
 * The doorbell's audio notice: whether it rings a reminder when pressed.
 */
public class AudioNoticeActivity extends BaseActivity<AudioNoticePresenter> implements SettingItemView.OnCheckedChangeListener {
    SettingItemView mSivAudioNotice;

    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, AudioNoticeActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.audio_notice);
        mSivAudioNotice = (SettingItemView) findViewById(R.id.siv_audio_notice);
        mSivAudioNotice.setOnCheckedChangeListener(this);
        presenter.loadDevice();
    }

    @Override
    public void onSwitchChanged(SettingItemView view, boolean checked) {
        // The switch has already moved, and the device is asked to follow it.
        presenter.setRingRemind(checked);
    }

    void showRingRemind(boolean on) {
        mSivAudioNotice.setChecked(on);
    }
}
