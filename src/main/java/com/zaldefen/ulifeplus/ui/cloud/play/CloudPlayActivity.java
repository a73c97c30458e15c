/*
 * Opens and drives back-play of one device channel. The static starters pack the device id,
 * channel, modes, start time and flags into an intent for CloudPlayActivityCM. handleIntent copies
 * them into CloudPlayPresenter and resolves the device, and initView binds the player and title
 * and then applies the first back-play mode. Changing the mode stops the current stream, stores
 * the new mode on the presenter and has the presenter load the records; the presenter calls back
 * into the dialog methods here. The audio and capture buttons follow the single player's state
 * through refreshControls.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.play.MultiViewPlayView;
import com.zaldefen.ulifeplus.views.StateButton;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Back-play screen with a cloud / TF card mode switch. The records of the chosen mode open from
 * here (see CloudPlayPresenter.loadBackPlayData).
 */
public class CloudPlayActivity extends BaseActivity<CloudPlayPresenter> {
    @BindView(R.id.multi_view_play_view)
    MultiViewPlayView mMultiViewPlayView;
    @BindView(R.id.sb_audio)
    StateButton mSbAudio;
    @BindView(R.id.sb_capture)
    StateButton mSbCapture;
    @BindView(R.id.text_title)
    TextView mTextTitle;

    /** Scale of the control icons. */
    protected float mIconScale = 1f;

    /**
     * Opens CloudPlayActivityCM for channel chn in back-play mode (0 cloud, 1 TF card) and play mode
     * playMode. keepMode keeps the chosen mode when the card is missing; startTime is in epoch
     * seconds, -1 for none.
     */
    public static void start(Activity activity, String uid, int chn, int playMode, int backPlayMode,
                             boolean ignoreSdCard, boolean keepMode, long startTime) {
        // Every starter builds its intent through intent(), so the extras that handleIntent reads
        // are named in one place.
        activity.startActivity(intent(activity, uid, chn, playMode, backPlayMode, ignoreSdCard, keepMode, startTime));
    }

    /**
     * The cloud records of a sub-device whose device left the account.
     */
    public static void start(Activity activity, String devId, String subId, String subDevName, String devCap) {
        // Uses channel 0, play mode 2, back-play mode 0 (cloud), keepMode on and no start time.
        // The three sub-device extras let handleIntent rebuild the device once DeviceManager no
        // longer knows it.
        Intent intent = intent(activity, devId, 0, 2, 0, false, true, -1L);
        intent.putExtra("EXTRA_SUB_DEVICE_ID", subId);
        intent.putExtra("EXTRA_SUB_DEVICE_NAME", subDevName);
        intent.putExtra("EXTRA_SUB_DEVICE_CAP", devCap);
        activity.startActivity(intent);
    }

    /**
     * As start; keepTitle keeps the device name as the title.
     */
    public static void startBackPlay(Activity activity, String uid, int chn, int playMode, int backPlayMode,
                                     boolean ignoreSdCard, boolean keepMode, long startTime, boolean keepTitle) {
        activity.startActivity(intent(activity, uid, chn, playMode, backPlayMode, ignoreSdCard, keepMode, startTime)
                .putExtra("EXTRA_KEEP_TITLE", keepTitle));
    }

    private static Intent intent(Activity activity, String uid, int chn, int playMode, int backPlayMode,
                                 boolean ignoreSdCard, boolean keepMode, long startTime) {
        // The intent always targets the CM subclass, even when the starter is called through this
        // class.
        Intent intent = new Intent(activity, CloudPlayActivityCM.class);
        intent.putExtra(IntentExtras.EXTRA_DEVICE_ID, uid);
        intent.putExtra(IntentExtras.EXTRA_DEC_CHN, chn);
        intent.putExtra("EXTRA_PLAY_MODE", playMode);
        intent.putExtra("EXTRA_BACK_PLAY_MODE", backPlayMode);
        intent.putExtra("EXTRA_IGNORE_SD_CARD", ignoreSdCard);
        intent.putExtra("EXTRA_KEEP_MODE", keepMode);
        intent.putExtra("EXTRA_START_TIME", startTime);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_play;
    }

    /**
     * A removed device is rebuilt from the sub-device extras, as one offline sub-device on
     * channel 0.
     */
    @Override
    protected void handleIntent(Intent intent) {
        // Play mode falls back to 2 when the extra is missing. The start time falls back to -1,
        // which loadBackPlayData treats as no start time because it only acts on startTime > 0.
        presenter.setPlayMode(intent.getIntExtra("EXTRA_PLAY_MODE", 2));
        presenter.mIgnoreSdCard = intent.getBooleanExtra("EXTRA_IGNORE_SD_CARD", false);
        presenter.mKeepMode = intent.getBooleanExtra("EXTRA_KEEP_MODE", false);
        presenter.mKeepTitle = intent.getBooleanExtra("EXTRA_KEEP_TITLE", false);
        presenter.startTime = intent.getLongExtra("EXTRA_START_TIME", -1L);
        Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        // The device is rebuilt only when it is unknown and the sub-device extras are present.
        // Otherwise an unknown device leaves mDevice null: loadBackPlayData then does nothing, and
        // the title shows old_device.
        if (device == null && intent.hasExtra("EXTRA_SUB_DEVICE_ID")) {
            device = new Device(presenter.deviceId, intent.getStringExtra("EXTRA_SUB_DEVICE_CAP"), null);
            Device.SubDevice subDevice = new Device.SubDevice();
            subDevice.devId = presenter.deviceId;
            subDevice.subId = intent.getStringExtra("EXTRA_SUB_DEVICE_ID");
            subDevice.subDevName = intent.getStringExtra("EXTRA_SUB_DEVICE_NAME");
            device.isMultiSplit = true;
            device.subDevList = Collections.synchronizedList(new ArrayList<Device.SubDevice>());
            device.subDevList.add(subDevice);
            // Marking the device removed makes loadBackPlayData skip its cloud and TF checks and
            // pass the sub-device extras on to the records screen.
            presenter.removed = true;
        }
        presenter.mDevice = device;
        // A sub-device is looked up only for multi-split devices; for any other device mSubDevice
        // stays null and the title uses the device name.
        if (device != null && device.isMultiSplit) {
            presenter.mSubDevice = device.findSubDeviceByChannel(presenter.channel);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Device device = presenter.mDevice;
        mMultiViewPlayView.getSingleView().setDevice(device, presenter.channel);
        mTextTitle.setText(device == null ? getString(R.string.old_device)
                : presenter.mSubDevice != null ? presenter.mSubDevice.subDevName : device.deviceName);
        mSbAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerView player = mMultiViewPlayView.getSingleView();
                // Mutes when the audio is on and unmutes otherwise. refreshControls then reads the
                // player again, so the button's selected state follows.
                player.setAudioMuted(player.getAudioStatus() == MediaPlayerView.AUDIO_ON);
                refreshControls();
            }
        });
        refreshControls();
        // The presenter's mode starts at -1, so this first call always passes the equality check
        // and loads records. A missing extra gives mode 0, cloud.
        setBackPlayMode(getIntent().getIntExtra("EXTRA_BACK_PLAY_MODE", 0));
    }

    /**
     * Returns true once the loading state is shown.
     */
    public boolean showLoading(boolean enable, String msg, boolean needTimeOut) {
        // msg and needTimeOut are ignored: only enable decides between showing and hiding, and the
        // result is true either way.
        if (enable) {
            showLoading();
        } else {
            dismissLoading();
        }
        return true;
    }

    /**
     * Both dialogs the presenter asks for appear as the same tip with the given string id.
     */
    public void showErrorDialog(int textId) {
        showTip(textId);
    }

    public void showOrderDialog(int textId) {
        showTip(textId);
    }

    /**
     * Audio and capture are always enabled together; refreshControls enables them only while the
     * player streams.
     */
    public void setControlsEnabled(boolean enable) {
        mSbAudio.setEnabled(enable);
        mSbCapture.setEnabled(enable);
    }

    /**
     * The cloud mode is shown (the card is missing).
     */
    public void showCloudMode() {
    }

    public void setBackPlayMode(int backPlayMode) {
        // Asking for the current mode does nothing: the stream keeps playing and the records are
        // not reloaded.
        if (backPlayMode == presenter.getBackPlayMode()) {
            return;
        }
        // The old stream stops before the mode changes, and refreshControls runs after that, so
        // the buttons match the stopped player.
        stopCurrentPlay();
        refreshControls();
        // The mode must be stored before loading, because loadBackPlayData reads it for the cloud
        // check and passes it on to the next screen.
        presenter.setBackPlayMode(backPlayMode);
        loadBackPlayData();
    }

    public void stopCurrentPlay() {
        mMultiViewPlayView.getSingleView().stopStream();
    }

    public void setPlayMode(int playMode) {
        presenter.setPlayMode(playMode);
    }

    public void refreshControls() {
        MediaPlayerView player = mMultiViewPlayView.getSingleView();
        // Selected means the audio is on; enabled follows isStreaming.
        mSbAudio.setSelected(player.getAudioStatus() == MediaPlayerView.AUDIO_ON);
        setControlsEnabled(player.isStreaming());
    }

    public void loadBackPlayData() {
        presenter.loadBackPlayData();
    }
}
