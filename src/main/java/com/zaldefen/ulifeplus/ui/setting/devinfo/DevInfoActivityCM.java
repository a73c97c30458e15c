/*
 * Shows what DevInfoPresenter learns about a device and drives the firmware update. initView binds
 * the rows and asks the presenter to load. The presenter then fills the rows through showDevInfo
 * and reveals the new version and the update button through showNewVersion. It also reports
 * progress and the end of an update. The update button stays hidden until showNewVersion is
 * called.
 */
package com.zaldefen.ulifeplus.ui.setting.devinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

/**
 * Device information: model, hardware and firmware versions, and the firmware update when the
 * platform knows a newer one.
 */
public class DevInfoActivityCM extends BaseActivity<DevInfoPresenter> {
    SettingItemView mSivModel;
    SettingItemView mSivHwVersion;
    SettingItemView mSivSwVersion;
    TextView mTvNewVersion;
    Button mBtnUpdate;

    /**
     * devType is the value DevSettingActivityCM was started with; nothing here depends on it.
     */
    public static void start(Activity activity, String deviceId, int devType) {
        Intent intent = new Intent(activity, DevInfoActivityCM.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.dev_info);
        mSivModel = (SettingItemView) findViewById(R.id.siv_dev_model);
        mSivHwVersion = (SettingItemView) findViewById(R.id.siv_hw_version);
        mSivSwVersion = (SettingItemView) findViewById(R.id.siv_sw_version);
        mTvNewVersion = (TextView) findViewById(R.id.tv_new_version);
        mBtnUpdate = (Button) findViewById(R.id.btn_update);
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the update starts, so a second tap cannot send
                // another start request while the first runs.
                mBtnUpdate.setEnabled(false);
                presenter.startUpdate();
            }
        });
        presenter.loadInfo();
    }

    void showDevInfo(String model, String hardwareVersion, String softwareVersion) {
        mSivModel.setRightText(model);
        mSivHwVersion.setRightText(hardwareVersion);
        mSivSwVersion.setRightText(softwareVersion);
    }

    void showNewVersion(String versionName) {
        // For a version name such as 2.0, the text reads the new firmware notice, a line break,
        // then the version label followed directly by 2.0.
        mTvNewVersion.setText(getString(R.string.new_firmware) + "\n" + getString(R.string.version) + versionName);
        mTvNewVersion.setVisibility(View.VISIBLE);
        mBtnUpdate.setVisibility(View.VISIBLE);
    }

    void showUpdateProgress(int percent) {
        mBtnUpdate.setEnabled(false);
        // Each progress report replaces the button text, so 37 shows as 37%, and the button stays
        // disabled while it counts.
        mBtnUpdate.setText(percent + "%");
    }

    /**
     * The button stays for another try after a failure, and goes once the device runs the new
     * firmware.
     */
    void onUpdateEnded(boolean updated, String message) {
        showToast(message);
        // The label goes back from a percentage to the update text; after a failure the button is
        // enabled again.
        mBtnUpdate.setText(R.string.update_now);
        mBtnUpdate.setEnabled(!updated);
        if (updated) {
            mTvNewVersion.setVisibility(View.GONE);
            mBtnUpdate.setVisibility(View.GONE);
        }
    }
}
