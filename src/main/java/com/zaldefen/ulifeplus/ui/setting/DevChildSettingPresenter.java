/*
 * Drives the sub-device settings screen. loadDevice finds the device and the sub-device on this
 * channel, and for owned devices it queries sub-device info, night mode and, for some user types,
 * PIR state. Replies come back through onDevResult and onPlatResult, which filter by device id and
 * command, dismiss the loading indicator and push values to the view. Night and PIR writes store
 * the requested values in pending fields and apply them only when the matching reply arrives.
 * nightSwitch and autoMode are public because the activity reads and overwrites them.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.text.TextUtils;

import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetDevNightSwitchResult;
import com.gos.platform.device.result.GetDevParamInfoResult;
import com.gos.platform.device.result.GetPirDetectResult;
import com.gos.platform.device.result.GetSubDeviceInfoResult;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.ToastUtil;
import com.mobimax.mobicam.R;

public class DevChildSettingPresenter extends BasePresenter<DevSettingInfoView> {

    /**
     * Set by loadDevice. Used when a deletion succeeds, to remove the sub-device from the device's
     * list.
     */
    protected Device device;
    protected Device.SubDevice subDevice;
    /**
     * Last known night-mode values, filled from the device's reply, from a successful write, and
     * from the night screen's result.
     */
    public int nightSwitch = 0;
    public int autoMode = 0;
    // false while a PIR switch request is still pending
    boolean canSetPir = true;
    /**
     * Hold the values of the write in flight until its reply decides whether they apply.
     */
    boolean pendingPir;
    int pendingNightSwitch;
    int pendingAutoMode;

    /**
     * Parameters come in auto-then-switch order, matching the device call below. The
     * setDevNightSwitch reply copies the pending values over the current ones.
     */
    public void setNightSwitch(int autoMode, int nightSwitch) {
        pendingNightSwitch = nightSwitch;
        pendingAutoMode = autoMode;
        showLoading();
        mDeviceApi.setDevNightSwitch(channel, autoMode, nightSwitch);
    }

    @Override
    public void onPlatResult(PlatResult result) {

        switch (result.getPlatCmd()) {
            case deleteSubDevice:
                dismissLoading();
                // Only on success are the sub-device removed from the device API and the cached
                // device, and the screen closed. A failure only clears the loading indicator.
                if (result.getResponseCode() == 0) {
                    mDeviceApi.removeSubDevice(channel);
                    device.deleteSubDeviceById(subDevice.subId);
                    activity.finish();
                }
                break;
        }
    }

    @Override
    public void onDevResult(String devId, DevResult result) {
        // Replies for any other device id are ignored.
        if (!TextUtils.equals(devId, deviceId)) return;
        int code = result.getResponseCode();
        String msg;
        switch (result.getDevCmd()) {
            case getDevNightSwitch:
                GetDevNightSwitchResult getNightResult = (GetDevNightSwitchResult) result;
                // A failed night query leaves the stored values and the row unchanged.
                if (code == 0x000) {
                    nightSwitch = getNightResult.getDayNight();
                    autoMode = getNightResult.getAuto();
                    view.showNightStatus(nightSwitch, autoMode);
                }
                break;
            case getDevParamInfo:
                dismissLoading();
                GetDevParamInfoResult getDevParamInfoResult = (GetDevParamInfoResult) result;
                if (code == 0x000) {
                    DevParamInfo devParamInfo = getDevParamInfoResult.getDevParamInfo();
                    view.showDevParamInfo(devParamInfo);
                    // pirSwitch 1 means on and anything else means off.
                    view.showPirDetect(devParamInfo.pirSwitch == 1);
                } else {
                    msg = ErrorMessages.getMessage(code);
                    showToast(msg);
                }
                break;
            case getSubDeviceInfo:
                dismissLoading();
                if (code == 0x000) {
                    GetSubDeviceInfoResult getSubDeviceInfoResult = (GetSubDeviceInfoResult) result;
                    SubDeviceInfo subDeviceInfo = getSubDeviceInfoResult.subDeviceInfo;
                    view.showSubDeviceInfo(subDeviceInfo);
                }
                break;
            //pir状态获取
            case getPirDetect:
                dismissLoading();
                if (code == 0x000) {
                    GetPirDetectResult getPirDetectResult = (GetPirDetectResult) result;
                    view.showPirDetect(getPirDetectResult.pirSwitch == 1);
                } else {
                    msg = ErrorMessages.getMessage(code);
                    showToast(msg);
                }
                break;
            case setDevNightSwitch:
                dismissLoading();
                // 0x0000 is the same zero success code that the other cases compare with 0x000.
                if (code == 0x0000) {
                    nightSwitch = pendingNightSwitch;
                    autoMode = pendingAutoMode;
                    view.showNightStatus(nightSwitch, autoMode);
                    msg = activity.getString(R.string.save_success);
                } else {
                    // On failure, shows a toast with an icon and returns, which skips the plain
                    // toast below. The pending values are not applied, and the night dialog stays
                    // open.
                    ToastUtil.showToast(activity, R.drawable.ic_set_failed, ErrorMessages.getMessage(code),R.dimen.w_22px);
                    return;
                }
                showToast(msg);
                break;
            case setPirDetect:
                dismissLoading();
                if (code == 0x000) {
                    view.showPirDetect(pendingPir);
                } else {
                    // The user has already flipped the switch, so a failure sets it to the
                    // opposite of the requested state.
                    view.showPirDetect(!pendingPir);
                    msg = ErrorMessages.getMessage(code);
                    showToast(msg);
                }
                // Runs after either outcome; without it, switchPir would send nothing again.
                canSetPir = true;
                break;
        }
    }

    public void switchPir(boolean pir) {
        // While a write is pending, further toggles send no request.
        if (!canSetPir) return;
        canSetPir = false;
        showLoading();
        pendingPir = pir;
        // Sends 1 for on and 0 for off. The loading indicator shown above is cleared by the
        // setPirDetect reply.
        mDeviceApi.setPirDetect(channel, pir ? 1 : 0, 5);
    }

    public void deleteSubDevice() {
        // Nothing is sent when no sub-device matched this channel.
        if (subDevice == null) return;
        showLoading();
        // The request goes through appSettings, and its reply arrives in onPlatResult under
        // deleteSubDevice.
        appSettings.deleteSubDevice(deviceId, subDevice.subId);
    }

    public void loadDevice() {
        device = DeviceManager.getInstance().getDevice(deviceId);
        // subDevice stays null if no sub-device uses this channel, which is why onResume, the name
        // row and deleteSubDevice check it.
        subDevice = device.findSubDeviceByChannel(channel);
        // Only owned devices are queried; for any other device the view is told to reset its data.
        if (device.isOwn) {
            showLoading();
            mDeviceApi.getSubDeviceInfo(channel);
            mDeviceApi.getDevNightSwitch(channel);
            int userType = activity.getResources().getInteger(R.integer.user_type);
            // PIR state is queried only when the user_type integer resource is 9 or 20. Otherwise
            // the PIR switch keeps its state until a parameter-info or PIR write reply sets it.
            if (userType == 9 || userType == 20) {
                mDeviceApi.getPirDetect(channel);
            }
        } else {
            view.onDataReset();
        }
    }
}
