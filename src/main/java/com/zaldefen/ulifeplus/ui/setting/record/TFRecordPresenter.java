/*
 * Reads a device's recording switch and recording length and sets the switch. loadDevice sends the
 * read requests, and setRecordEnabled sends the new switch value. Every device reply comes back
 * through onDevResult, which keeps only replies for this screen's device and updates the view by
 * command. A refused switch change is undone using the value remembered in pendingRecord.
 */
package com.zaldefen.ulifeplus.ui.setting.record;

import android.text.TextUtils;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetDevParamInfoResult;
import com.gos.platform.device.result.GetDevRecordDurationResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;

/**
 * Reads the recording switch (device parameters) and length from the device and sets the switch.
 */
public class TFRecordPresenter extends BasePresenter<TFRecordActivity> {
    /** the value of the last switch request */
    private boolean pendingRecord;

    /**
     * Both requests share one loading indicator, and only the parameter reply dismisses it. The
     * length reply arrives without touching it.
     */
    public void loadDevice() {
        showLoading();
        mDeviceApi.getDevParamInfo(channel);
        // As on the settings screen, user type 9 does not ask for the length.
        if (activity.getResources().getInteger(R.integer.user_type) != 9) {
            mDeviceApi.getDevRecordDuration(channel);
        }
    }

    public void setRecordEnabled(boolean enabled) {
        // Remembered so that a refused reply can show the opposite state again. A second request
        // sent before the first reply overwrites it.
        pendingRecord = enabled;
        showLoading();
        // The device takes the switch as 1 for on and 0 for off.
        mDeviceApi.setDevRecord(channel, enabled ? 1 : 0);
    }

    @Override
    public void onDevResult(String devId, DevResult result) {
        // Replies whose device id differs from this screen's are ignored.
        if (!TextUtils.equals(devId, deviceId)) return;
        int code = result.getResponseCode();
        switch (result.getDevCmd()) {
            case getDevParamInfo:
                dismissLoading();
                if (code == 0) {
                    // A recordSwitch of 1 means on, and any other value shows the switch off.
                    view.showRecordEnabled(((GetDevParamInfoResult) result).getDevParamInfo().recordSwitch == 1);
                } else {
                    showToast(ErrorMessages.getMessage(code));
                }
                break;
            case getDevRecordDuration:
                // A failed length request is dropped without a message.
                if (code == 0) {
                    view.showRecordDuration(((GetDevRecordDurationResult) result).getDuration());
                }
                break;
            case setDevRecord:
                dismissLoading();
                // A refused change puts the switch back.
                if (code != 0) {
                    // Example: the user turns recording on, so pendingRecord is true, and a
                    // nonzero code shows the switch off again.
                    view.showRecordEnabled(!pendingRecord);
                    showToast(ErrorMessages.getRecordMessage(code));
                }
                break;
        }
    }

    /**
     * Platform replies play no part here.
     */
    @Override
    public void onPlatResult(PlatResult result) {
    }
}
