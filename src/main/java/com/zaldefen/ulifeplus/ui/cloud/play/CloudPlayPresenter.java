package com.zaldefen.ulifeplus.ui.cloud.play;

import android.content.Intent;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.entity.Device;
import com.mobimax.mobicam.R;

/**
 * Back-play of one channel from the cloud (mode 0) or the TF card (mode 1). With a start time the
 * clip from there plays; without one the day's clips are listed.
 */
public class CloudPlayPresenter extends BasePresenter<CloudPlayActivity> {
    /** The device, or one built from the extras for a removed device; null when unknown. */
    public Device mDevice;
    public Device.SubDevice mSubDevice;
    public boolean mIgnoreSdCard;
    public boolean mKeepMode;
    public boolean mKeepTitle;
    public boolean mManualSwitch;
    /** The device left the account; only its cloud records are left. */
    boolean removed;
    /** Epoch seconds, or -1 for none. */
    long startTime = -1;
    private int mBackPlayMode = -1;
    private int mPlayMode;

    public int getBackPlayMode() {
        return mBackPlayMode;
    }

    public void setBackPlayMode(int backPlayMode) {
        mBackPlayMode = backPlayMode;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(int playMode) {
        mPlayMode = playMode;
    }

    /**
     * recording: whether it records now.
     */
    public void switchRecord(boolean recording) {
        view.mMultiViewPlayView.getSingleView().setRecording(!recording);
    }

    public void loadBackPlayData() {
        if (mDevice == null) {
            return;
        }
        if (!mDevice.isSuportCloud && !mDevice.isSupportTF && !removed) {
            view.showErrorDialog(R.string.no_cloud_and_sdcard_notice);
            return;
        }
        if (mBackPlayMode == 0 && !mDevice.isSuportCloud && !removed) {
            view.showOrderDialog(R.string.cloud_disable);
            return;
        }
        if (startTime > 0) {
            TFPlayActivityCM.launchForRange(activity, deviceId, channel, startTime, startTime + 300, mBackPlayMode);
            return;
        }
        Intent intent = new Intent(activity, TFMessageActivityCM.class);
        intent.putExtra(IntentExtras.EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(IntentExtras.EXTRA_DEC_CHN, channel);
        intent.putExtra("EXTRA_BACK_PLAY_MODE", mBackPlayMode);
        if (removed) {
            intent.putExtra("EXTRA_SUB_DEVICE_ID", mSubDevice.subId);
            intent.putExtra("EXTRA_SUB_DEVICE_NAME", mSubDevice.subDevName);
            intent.putExtra("EXTRA_SUB_DEVICE_CAP", mDevice.sDevCap);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onPlatResult(PlatResult result) {
    }

    @Override
    public void onDevResult(String uid, DevResult result) {
    }
}
