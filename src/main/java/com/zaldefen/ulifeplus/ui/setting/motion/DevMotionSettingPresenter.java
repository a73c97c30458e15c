/*
 * Reads and writes a device channel's PIR detect settings and reports them to the view. loadDevice
 * asks the device for the current values; setPirDetect sends new ones and parks them in the
 * pending fields until the reply comes. onDevResult copies the pending values into the confirmed
 * ones only on code 0, and after every set reply refreshes the view with whatever is confirmed.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetChannelPirDetectResult;
import com.gos.platform.device.result.GetDevCapabilityResult;
import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.DevCapParser;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.ToastUtil;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class DevMotionSettingPresenter extends BasePresenter<DevMotionView> {
    protected Device device;
    /**
     * Values sent by setPirDetect and waiting for the device's reply; they become confirmed only
     * on a success code.
     */
    private int newSensitivity;
    private int newDelay;
    private int newOnOff;
    private int newAlarmRing;
    /**
     * Last values the device confirmed, either read back by getChannelPirDetect or accepted by a
     * set; all four start at 0.
     */
    private int sensitivity;
    private int delay;
    private int onOff;
    private int alarmRing;

    @Override
    public void onPlatResult(PlatResult result) {
    }

    public void setPirDetect(int sen, int delay, int onOff, int alarmRing) {
        // The loading shown here is dismissed when the setChannelPirdetect reply reaches
        // onDevResult.
        showLoading();

        Logger.log("DevMotionSettingPresenter", "setChannelPirdetect >>> sensitivity=" + sen + " >>> delay=" + delay + " >>> onOff=" + onOff + " >>> alarmRing=" + alarmRing);

        newSensitivity = sen;
        newDelay = delay;
        newOnOff = onOff;
        newAlarmRing = alarmRing;
        mDeviceApi.setChannelPirDetect(channel, sen, delay, onOff, alarmRing);
    }

    @Override
    public void onDevResult(String deviceId, DevResult devResult) {
        Logger.log("DevMotionSettingPresenter", "devResult=" + devResult);
        int code = devResult.getResponseCode();
        switch (devResult.getDevCmd()) {
            case getChannelPirdetect:
                dismissLoading();
                if (code == 0) {
                    // The cast relies on a getChannelPirdetect reply being a
                    // GetChannelPirDetectResult.
                    GetChannelPirDetectResult pirDetectResult = (GetChannelPirDetectResult) devResult;
                    Logger.log("DevMotionSettingPresenter", "GetChannelPirDetectResult=" + pirDetectResult);

                    sensitivity = pirDetectResult.sensitivity;
                    delay = pirDetectResult.delay;
                    onOff = pirDetectResult.onOff;
                    alarmRing = pirDetectResult.alarmRing;

                    view.updateData(sensitivity, delay, onOff, alarmRing);
                } else {
                    // On a failed read the view is not updated, so the controls keep what they
                    // showed before.
                    ToastUtil.showToast(activity, R.drawable.ic_set_failed, ErrorMessages.getMessage(code), R.dimen.w_22px);
                }
                break;
            case setChannelPirdetect:
                dismissLoading();
                if (code == 0) {
                    // Pending values are promoted only here, on code 0, so a rejected set leaves
                    // the confirmed values unchanged.
                    sensitivity = newSensitivity;
                    delay = newDelay;
                    onOff = newOnOff;
                    alarmRing = newAlarmRing;
                    ToastUtil.showToast(activity, R.drawable.ic_set_success, activity.getString(R.string.set_success), R.dimen.w_22px);
                } else {
                    ToastUtil.showToast(activity, R.drawable.ic_set_failed, ErrorMessages.getMessage(code), R.dimen.w_22px);
                }
                // Runs on success and failure alike, so a rejected change snaps the controls back
                // to the last confirmed values.
                view.updateData(sensitivity, delay, onOff, alarmRing);
                break;
            // Capability replies leave the loading state alone; the parsed capabilities are saved
            // on the device from DeviceManager before the view rebuilds its controls.
            case getDevCapability:
                if (code == 0) {
                    DevCap devCap = DevCapParser.parse(deviceId, (GetDevCapabilityResult) devResult);
                    DeviceManager.getInstance().getDevice(this.deviceId).saveDevCap(devCap);
                    view.setupViews();
                }
                break;
            default:
                break;
        }
    }

    public void loadDevice() {
        // DeviceManager must already know deviceId, as the next line calls into the returned
        // device.
        device = DeviceManager.getInstance().getDevice(deviceId);
        device.findSubDeviceByChannel(channel);
        showLoading();
        // The reply comes back as getChannelPirdetect in onDevResult, which dismisses the loading
        // shown above.
        mDeviceApi.getChannelPirDetect(channel);
    }
}
