package com.zaldefen.ulifeplus.ui.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.gos.platform.device.result.DevResult;
import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.views.StateButton;
import com.zaldefen.ulifeplus.views.TalkSendStatusView;
import com.mobimax.mobicam.R;

/**
 * Live view of one device channel. The controls below the picture are shown in portrait; in
 * landscape they are hidden and a tap on the picture calls refreshLandscapeLayout. Doorbells
 * toggle talking with a tap, other devices talk while the button is held, and talking ends 3
 * seconds after release (run).
 */
public class PlayActivity extends BaseActivity<PlayPresenter> implements View.OnTouchListener, Runnable {
    @BindView(R.id.multi_view_play_view)
    MultiViewPlayView mMutilViewPlayView;
    @BindView(R.id.rl_play)
    View mRlPlay;
    @BindView(R.id.sb_speaker)
    StateButton mSbSpeaker;
    @BindView(R.id.sb_audio)
    StateButton mSbAudio;
    @BindView(R.id.sb_capture)
    StateButton mSbCapture;
    @BindView(R.id.talk_status_view)
    TalkSendStatusView mTalkStatusView;

    protected boolean isDoorBell;
    protected Handler speakerHandler = new Handler();

    public static void start(Context context, String uid) {
        start(context, uid, 0);
    }

    /**
     * Opens PlayActivityCM. A Context that is not an Activity starts it in a new task.
     */
    public static void start(Context context, String uid, int channel) {
        Intent intent = new Intent(context, PlayActivityCM.class);
        intent.putExtra(IntentExtras.EXTRA_DEVICE_ID, uid);
        intent.putExtra(IntentExtras.EXTRA_DEC_CHN, channel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        presenter.device = device;
        isDoorBell = device != null && device.productType == 2;
        mMutilViewPlayView.getSingleView().setDevice(device, presenter.channel);
        if (device != null) {
            setTitleText(device.deviceName);
        }
        mSbAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setAudioMuted(mMutilViewPlayView.getSingleView().getAudioStatus() == MediaPlayerView.AUDIO_OFF);
            }
        });
        if (isDoorBell) {
            mSbSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setTalking(!presenter.talking);
                }
            });
        } else {
            mSbSpeaker.setOnTouchListener(this);
        }
        mSbCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.capture();
            }
        });
        mRlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLandscapeLayout();
            }
        });
        initTalkStatusView();
        setControlsEnabled(false);
        setControlsVisible(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    protected void initTalkStatusView() {
        mTalkStatusView.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setControlsVisible(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * A result of this device's connection, on the main thread.
     */
    public void onDevResult(DevResult devResult) {
    }

    /**
     * Returns true once the loading state is shown.
     */
    public boolean onLoadingStateChanged(boolean loading, String desc, boolean dismissOthers) {
        if (loading) {
            showLoading();
        } else {
            dismissLoading();
        }
        return true;
    }

    /**
     * Portrait controls, and the cloud offer with them.
     */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mSbSpeaker.setVisibility(visibility);
        mSbAudio.setVisibility(visibility);
        mSbCapture.setVisibility(visibility);
        Device device = presenter.device;
        if (!visible) {
            hideCloudAd();
        } else if (device != null && device.isOwn && device.isSuportCloud) {
            loadCloudAd();
        }
    }

    public void setControlsEnabled(boolean enabled) {
        mSbAudio.setEnabled(enabled);
        mSbSpeaker.setEnabled(enabled);
        mSbCapture.setEnabled(enabled);
    }

    public void onPlayStateChanged(boolean playing) {
    }

    protected void onStreamStopped() {
    }

    /**
     * Offers the cloud service of an owned device that supports it.
     */
    public void loadCloudAd() {
    }

    public void hideCloudAd() {
    }

    /**
     * Firmware update progress or status reported by the device.
     */
    public void onUpdateProgress(int value) {
    }

    public void showUpdatingProgress() {
        showLoading();
    }

    public void dismissUpdateProgress() {
        dismissLoading();
    }

    /**
     * A tap on the picture in landscape.
     */
    public void refreshLandscapeLayout() {
    }

    /**
     * Press to talk; the talk goes on until run, posted on release.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            presenter.setTalking(true);
        }
        return true;
    }

    @Override
    public void run() {
        presenter.setTalking(false);
    }

    @Override
    protected void onDestroy() {
        speakerHandler.removeCallbacks(this);
        if (presenter != null) {
            presenter.stopStream();
        }
        super.onDestroy();
    }
}
