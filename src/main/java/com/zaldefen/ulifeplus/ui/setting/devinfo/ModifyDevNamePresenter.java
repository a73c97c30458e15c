/*
 * Checks a name chosen on ModifyDevNameActivity, sends it, then waits for the platform's answer in
 * onPlatResult. save sets pendingName before sending. onPlatResult acts only while pendingName is
 * set and clears it on the first matching answer, so later answers change nothing.
 */
package com.zaldefen.ulifeplus.ui.setting.devinfo;

import android.text.TextUtils;

import app.platform.client.PlatformClient;

import com.gos.platform.api.result.ModifySubDeviceNameResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;

/**
 * Sends the new name to the platform: modifySubDeviceName for a sub-device, modifyDeviceAttr for a
 * device. The local device list takes the name only when the platform accepts it.
 */
public class ModifyDevNamePresenter extends BasePresenter<ModifyDevNameActivity> {
    /**
     * Set by ModifyDevNameActivity.handleIntent from the presence of the channel extra; it selects
     * both the request sent and the answer awaited.
     */
    boolean subDevice;
    /** the name sent and not yet answered, else null */
    private String pendingName;

    public void save(String name) {
        if (TextUtils.isEmpty(name)) {
            showToast(activity.getString(R.string.dev_name_empty));
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            // With no device the screen was opened to pick a name, so the name goes back without a
            // platform call.
            view.onNameSelected(name);
            return;
        }
        pendingName = name;
        showLoading();
        if (subDevice) {
            appSettings.modifySubDeviceName(deviceId, channel, name);
        } else {
            PlatformClient.getInstance().modifyDeviceAttr(deviceId, name, null, null);
        }
    }

    @Override
    public void onPlatResult(PlatResult result) {
        if (pendingName == null) return;
        PlatCmd cmd = result.getPlatCmd();
        if (cmd == PlatCmd.modifySubDeviceName && subDevice) {
            ModifySubDeviceNameResult r = (ModifySubDeviceNameResult) result;
            // A failure carries no gateway; a success for another gateway or channel is not ours.
            if (r.deviceId != null && !(TextUtils.equals(r.deviceId, deviceId) && r.chnNum == channel)) return;
        } else if (cmd != PlatCmd.modifyDeviceAttr || subDevice) {
            return;
        }
        String name = pendingName;
        pendingName = null;
        dismissLoading();
        int code = result.getResponseCode();
        // After a refusal the screen stays open for another try.
        if (code != 0) {
            showToast(ErrorMessages.getMessage(code));
            return;
        }
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            Device.SubDevice sub = subDevice ? device.findSubDeviceByChannel(channel) : null;
            // A sub-device missing from the local list is left alone, and a sub-device rename
            // never changes the device's own name.
            if (sub != null) {
                sub.subDevName = name;
            } else if (!subDevice) {
                device.deviceName = name;
            }
        }
        showToast(activity.getString(R.string.set_success));
        activity.finish();
    }

    @Override
    public void onDevResult(String uid, DevResult result) {
    }
}
