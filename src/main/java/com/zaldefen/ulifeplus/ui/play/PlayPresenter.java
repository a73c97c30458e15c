/*
 * Drives PlayActivity's single player view for one channel: it starts and stops the stream,
 * records, mutes, takes snapshots and keeps the talk state, and shows each result on the view's
 * buttons. Device results for this presenter's deviceId are handed to the activity on the UI
 * thread.
 */
package com.zaldefen.ulifeplus.ui.play;

import android.text.TextUtils;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.mobimax.mobicam.R;
import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.util.FileUtils;

/**
 * Live view of one channel: the stream, recording, sound and talking. The flags passed in are the
 * current states, which are switched over.
 */
public class PlayPresenter extends BasePresenter<PlayActivity> {
    public Device device;
    public boolean talking;

    private MediaPlayerView player() {
        return view.mMutilViewPlayView.getSingleView();
    }

    public void startStream() {
        view.onLoadingStateChanged(true, null, false);
        // Loading is shown around the start call. The streaming state read right after it decides
        // whether the controls are enabled.
        player().startStream();
        view.onLoadingStateChanged(false, null, false);
        boolean playing = player().isStreaming();
        view.onPlayStateChanged(playing);
        view.setControlsEnabled(playing);
    }

    public void stopStream() {
        // The surface is released only for a running stream, and the controls are disabled in any
        // case.
        if (player().isStreaming()) {
            player().releaseSurface();
            view.onStreamStopped();
        }
        view.setControlsEnabled(false);
    }

    /**
     * recording: whether it records now.
     */
    public void setRecord(boolean recording) {
        // The state is inverted before it goes to the player. The button's selection is then read
        // back from the player, not taken from the argument.
        player().setRecording(!recording);
        ((PlayActivityCM) view).mSbRecord.setSelected(player().getRecordStatus() == MediaPlayerView.RECORD_ON);
    }

    /**
     * muted: whether the sound is off now.
     */
    public void setAudioMuted(boolean muted) {
        player().setAudioMuted(!muted);
        view.mSbAudio.setSelected(player().getAudioStatus() == MediaPlayerView.AUDIO_ON);
    }

    /**
     * Snapshot: the picture shown becomes the device's cover picture in the device list.
     */
    public void capture() {
        boolean saved = player().capture(FileUtils.getCapturePath(UlifeplusApp.instance.userInfo.userName, deviceId));
        view.showToast(saved ? R.string.save_success : R.string.message_save_failed);
    }

    /**
     * Talk status 100 ends talking.
     */
    public void setTalking(boolean talking) {
        // Setting the state it already has does nothing, so the button and the status view change
        // only when the state changes.
        if (this.talking == talking) {
            return;
        }
        this.talking = talking;
        view.mSbSpeaker.setSelected(talking);
        view.mTalkStatusView.setTalkStatus(talking ? 1 : 100, 0);
    }

    @Override
    public void onPlatResult(PlatResult result) {
    }

    @Override
    public void onDevResult(String uid, final DevResult result) {
        // TextUtils.equals also matches when both ids are null. The result is final so that the
        // posted Runnable can read it.
        if (TextUtils.equals(uid, deviceId)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.onDevResult(result);
                }
            });
        }
    }
}
