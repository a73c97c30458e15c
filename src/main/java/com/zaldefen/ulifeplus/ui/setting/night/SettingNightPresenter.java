/*
 * Sends the chosen night mode to the device and, when the device accepts, hands the same values to
 * SettingNightActivity to close with.
 */
package com.zaldefen.ulifeplus.ui.setting.night;

import android.text.TextUtils;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;

/**
 * Sends the chosen night mode to the device; the screen closes with it only when the device accepts.
 */
public class SettingNightPresenter extends BasePresenter<SettingNightActivity> {
    private int pendingAuto;
    /**
     * Kept because the values reported back to the screen are these, not ones read from the
     * answer.
     */
    private int pendingNightSwitch;

    public void setNightSwitch(int auto, int nightSwitch) {
        pendingAuto = auto;
        pendingNightSwitch = nightSwitch;
        showLoading();
        mDeviceApi.setDevNightSwitch(channel, auto, nightSwitch);
    }

    @Override
    public void onDevResult(String devId, DevResult result) {
        // Answers for other devices or other commands leave the loading state alone.
        if (!TextUtils.equals(devId, deviceId) || result.getDevCmd() != DevResult.DevCmd.setDevNightSwitch) return;
        dismissLoading();
        if (result.getResponseCode() == 0) {
            // The view takes the switch first and auto second, the reverse of the order in
            // setNightSwitch.
            view.onNightSaved(pendingNightSwitch, pendingAuto);
        } else {
            // After a failure the screen stays open with its previous selection.
            showToast(ErrorMessages.getMessage(result.getResponseCode()));
        }
    }

    @Override
    public void onPlatResult(PlatResult result) {
    }
}
