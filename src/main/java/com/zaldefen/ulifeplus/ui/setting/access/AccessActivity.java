/*
 * Shows one notice telling the user which device and which account to link in the voice assistant.
 * The device id arrives as an intent extra in handleIntent, and initView then looks up the device
 * and the signed-in user to fill the notice.
 */
package com.zaldefen.ulifeplus.ui.setting.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.mobimax.mobicam.R;

/**
 * Voice assistant access: the assistant reaches the device through the user's account, so this
 * screen tells which device and which account to link there.
 */
public class AccessActivity extends BaseActivity {
    private String deviceId;

    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, AccessActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access;
    }

    @Override
    protected void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.voice_access);
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        // A device missing from DeviceManager, or one without a name, is shown by its id, so the
        // notice names something in either case.
        String name = device == null || device.deviceName == null ? deviceId : device.deviceName;
        // With no signed-in user the account part is left blank instead of failing.
        String user = UlifeplusApp.instance.userInfo == null ? "" : UlifeplusApp.instance.userInfo.userName;
        ((TextView) findViewById(R.id.tv_access_notice)).setText(getString(R.string.access_notice, name, user));
    }
}
