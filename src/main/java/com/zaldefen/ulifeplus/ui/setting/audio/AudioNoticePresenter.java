/*
 * Talks to the device for AudioNoticeActivity. loadDevice asks for the device parameters and
 * setRingRemind sends the new value. Each shows a loading state that the matching answer in
 * onDevResult dismisses. The value sent is kept so that a refusal can restore the switch.
 */
package com.zaldefen.ulifeplus.ui.setting.audio;

import android.text.TextUtils;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetDevParamInfoResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;

/**
 * Reads the ring reminder (ringRemind of the device parameters) and sets it with
 * setDoorbellRingRemind.
 */
public class AudioNoticePresenter extends BasePresenter<AudioNoticeActivity> {
    /** the value of the last switch request */
    private boolean pendingRemind;

    public void loadDevice() {
        showLoading();
        mDeviceApi.getDevParamInfo(channel);
    }

    public void setRingRemind(boolean on) {
        pendingRemind = on;
        showLoading();
        // The device takes the reminder as 1 for on and 0 for off.
        mDeviceApi.setDoorbellRingRemind(channel, on ? 1 : 0);
    }

    @Override
    public void onDevResult(String devId, DevResult result) {
        // Answers for other devices reach this listener too and are dropped here.
        if (!TextUtils.equals(devId, deviceId)) return;
        int code = result.getResponseCode();
        switch (result.getDevCmd()) {
            case getDevParamInfo:
                dismissLoading();
                if (code == 0) {
                    // Only a ringRemind of exactly 1 turns the switch on; any other value shows it
                    // off.
                    view.showRingRemind(((GetDevParamInfoResult) result).getDevParamInfo().ringRemind == 1);
                } else {
                    showToast(ErrorMessages.getMessage(code));
                }
                break;
            case setDoorbellRingRemind:
                dismissLoading();
                // A refused change puts the switch back.
                if (code != 0) {
                    // pendingRemind is the value the switch was moved to, so its negation is the
                    // state before the toggle.
                    view.showRingRemind(!pendingRemind);
                    showToast(ErrorMessages.getMessage(code));
                }
                break;
        }
    }

    @Override
    public void onPlatResult(PlatResult result) {
    }
}
