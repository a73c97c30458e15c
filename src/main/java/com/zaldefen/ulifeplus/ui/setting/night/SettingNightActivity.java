package com.zaldefen.ulifeplus.ui.setting.night;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

/**
 * Night vision mode of a device channel: auto, on or off. A choice is sent to the device; once the
 * device accepts it, the screen returns RESULT_OK with the ints "nightSwitch" and "auto".
 */
public class SettingNightActivity extends BaseActivity<SettingNightPresenter> implements View.OnClickListener {
    public static final int REQUEST_NIGHT = 0x3E9;

    private CheckedTextView mTvAuto;
    private CheckedTextView mTvOpen;
    private CheckedTextView mTvClose;

    /**
     * Started for result REQUEST_NIGHT. The channel is the one the calling settings screen was
     * started with (its "EXTRA_DEC_CHN", 0 when it has none).
     */
    public static void start(Activity activity, String deviceId, int nightSwitch, int autoMode) {
        Intent intent = new Intent(activity, SettingNightActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_DEC_CHN", activity.getIntent().getIntExtra("EXTRA_DEC_CHN", 0));
        intent.putExtra("nightSwitch", nightSwitch);
        intent.putExtra("auto", autoMode);
        activity.startActivityForResult(intent, REQUEST_NIGHT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_night;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.night_vision);
        mTvAuto = (CheckedTextView) findViewById(R.id.tv_auto);
        mTvOpen = (CheckedTextView) findViewById(R.id.tv_open);
        mTvClose = (CheckedTextView) findViewById(R.id.tv_close);
        mTvAuto.setOnClickListener(this);
        mTvOpen.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        showNightStatus(getIntent().getIntExtra("nightSwitch", 0), getIntent().getIntExtra("auto", 0));
    }

    /**
     * Auto takes precedence over the switch, as on the settings screens.
     */
    void showNightStatus(int nightSwitch, int auto) {
        mTvAuto.setChecked(auto == 1);
        mTvOpen.setChecked(auto != 1 && nightSwitch == 1);
        mTvClose.setChecked(auto != 1 && nightSwitch != 1);
    }

    /** Open sends auto 0 and switch 1, close 0/0, auto 1/0. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_auto) {
            presenter.setNightSwitch(1, 0);
        } else if (v.getId() == R.id.tv_open) {
            presenter.setNightSwitch(0, 1);
        } else {
            presenter.setNightSwitch(0, 0);
        }
    }

    void onNightSaved(int nightSwitch, int auto) {
        setResult(RESULT_OK, new Intent().putExtra("nightSwitch", nightSwitch).putExtra("auto", auto));
        finish();
    }
}
