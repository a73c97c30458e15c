/*
 * Shows the detail of a pushed alarm: type, time and source texts, plus either a still picture
 * loaded with Glide or a live device stream drawn on a GL surface. handleIntent reads the push
 * extras into the presenter, and the EXTRA_JUMP_TO_BACK_PLAY_PAGE flag picks picture or live mode.
 * showAlarmInfo, playFile, playFileAt and playDevice are the NotificationView entry points that
 * fill the screen. For live play, playDevice registers this activity as listener and either starts
 * the stream or connects, and onDevResult calls playDevice again once a connect succeeds. The
 * device, channel and player fields are shared by these methods and by release, which tears the
 * stream down on back, on the camera button and on destroy.
 */
package com.zaldefen.ulifeplus.ui.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.sdk.device.connection.listener.DeviceListener;
import vendor.sdk.media.decode.TFDecType;
import sdk.media.player.callback.TFEventType;

import butterknife.BindView;
import butterknife.OnClick;

import com.gos.avplayer.surface.GLFrameSurface;
import com.gos.avplayer.surface.GLRenderer;
import com.gos.platform.device.result.ConnectResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.media.player.MediaPlayerCore;
import com.zaldefen.media.player.type.TFRecStream;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ServerConfig;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.util.TimeZone;

public class NotificationDetailActivityCM extends BaseActivity<NotificationDetailPresenterCM> implements NotificationView, DeviceListener {

    @BindView(R.id.iv_picture)
    ImageView mIvPicture;
    @BindView(R.id.tv_msgType)
    TextView mTvMsgType;
    @BindView(R.id.tv_msgTime)
    TextView mTvMsgTime;
    @BindView(R.id.tv_msgFrom)
    TextView mTvMsgFrom;
    @BindView(R.id.tv_humiture_value)
    TextView mTvHumitureValue;
    @BindView(R.id.iBtn_exit)
    ImageButton mIBtnExit;
    @BindView(R.id.iBtn_camera)
    ImageButton mIBtnCamera;
    @BindView(R.id.gl_surface)
    GLFrameSurface mGlSurfaceView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Channel of the current live stream; playDevice writes it, and onDevResult, release and
     * handleIntent use it to address the same stream.
     */
    protected int channel = 0;

    /**
     * Created in initView and set to null by release; while it is null a connected playDevice
     * returns without starting a stream.
     */
    private MediaPlayerCore player;
    private GLRenderer renderer;
    /**
     * Device whose connection this activity listens to; non-null means a listener, and possibly a
     * stream, is attached and must be detached before switching devices or leaving.
     */
    private Device device;

    /**
     * Puts only the push message in the intent, so handleIntent falls back to show type 10 and
     * live mode, since the back-play flag reads false.
     */
    public static void start(Activity activity, PushMessage pushMessage) {
        Intent i = new Intent(activity, NotificationDetailActivityCM.class);
        i.putExtra("EXTRA_PUSH_MSG", pushMessage);
        activity.startActivity(i);
    }

    @Override
    public void showHumiture(double humitureValue, int alarmType) {

    }

    /**
     * Synchronized with playDevice, onDevResult and release, so the device cannot be swapped while
     * it is being torn down.
     */
    @Override
    protected synchronized void handleIntent(Intent intent) {
        presenter.mType = intent.getIntExtra("EXTRA_PUSH_SHOW_TYPE", 10);
        presenter.pushMessage = (PushMessage) intent.getSerializableExtra("EXTRA_PUSH_MSG");
        presenter.jumpToBackPlay = intent.getBooleanExtra("EXTRA_JUMP_TO_BACK_PLAY_PAGE", false);
        if (!presenter.jumpToBackPlay) {
            mIvPicture.setVisibility(View.GONE);
            mGlSurfaceView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // In picture mode a running live stream is stopped and detached, so a reused activity
            // does not keep streaming behind the image; nothing is torn down when either the
            // device or the player is null.
            if (device != null && player != null) {
                player.stop();
                player.clear();
                device.getConnection().stopPlay(channel, player);
                device.getConnection().removeListener(this);
                device.getConnection().removePlayer(player);
                device = null;
            }
            mGlSurfaceView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mIvPicture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * flag false shows the loading indicator first; only a successful load dismisses it.
     */
    @Override
    public void playFile(final Uri uri, boolean flag) {
        if (!flag) {
            showLoading();
        }
        DrawableTypeRequest<Uri> request = Glide.with(this).load(uri);
        request.listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its default handling, so the target
                // still receives the error or the image.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                dismissLoading();
                return false;
            }
        });
        // The picture already shown is the placeholder, so it stays visible until the new one is
        // ready.
        request.placeholder(mIvPicture.getDrawable());
        request.dontAnimate();
        // Decodes at screen width by w_480px; with memory caching off and
        // DiskCacheStrategy.RESULT, only the resized result is cached, on disk.
        request.override(AppUtil.getScreenSize(this).x, getResources().getDimensionPixelSize(R.dimen.w_480px));
        request.skipMemoryCache(true);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.into(mIvPicture);
    }

    /**
     * Arguments of the last playFileAt call, kept so a delayed retry can repeat the same request.
     */
    Uri pushUrl;
    boolean hasTimeOffset;
    long pushTime;
    /**
     * Failed attempts since the last fresh request; reset by a non-retry call and by a success.
     */
    int retryCount;

    @Override
    public void playFileAt(Uri uri, boolean alizOss, long pushTime, boolean isRetry) {
        Logger.log("PUSH_URL", "url=" + uri);
        pushUrl = uri;
        hasTimeOffset = alizOss;
        this.pushTime = pushTime;
        // Retries pass true, so the progress bar and the retry count are not restarted on each
        // attempt.
        if (!isRetry) {
            retryCount = 0;
            dismissLoading();
            showLoading();
        }
        DrawableTypeRequest<Uri> request = Glide.with(this).load(uri);
        // The image is shifted up by w_40px, and the cache key includes the push time, so the same
        // URI with another push time is fetched again instead of being served from the disk cache.
        if (alizOss) {
            mIvPicture.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.w_40px));
            request.signature(new StringSignature("" + pushTime));
        }
        request.listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                Logger.log("PUSH_URL", "ex=" + e.getMessage());
                // retry up to 3 times, 3 s apart
                if (retryCount++ < 3) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the retry if the activity started finishing during the delay.
                            if (!isFinishing()) {
                                playFileAt(pushUrl, hasTimeOffset, NotificationDetailActivityCM.this.pushTime, true);
                            }
                        }
                    }, 3000);
                } else {
                    dismissLoading();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                retryCount = 0;
                // Drops every pending runnable on the activity's handler, so no scheduled retry
                // reloads the picture after a success.
                handler.removeCallbacksAndMessages(null);
                dismissLoading();
                Logger.log("PUSH_URL", "succ");
                return false;
            }
        });
        request.dontAnimate();
        request.override(AppUtil.getScreenSize(this).x, getResources().getDimensionPixelSize(R.dimen.w_480px));
        request.skipMemoryCache(true);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.into(mIvPicture);
    }

    /**
     * The player must exist before showPushMessage, because a connected playDevice returns without
     * starting when it is null.
     */
    @Override
    protected synchronized void initView(Bundle savedInstanceState) {

        mGlSurfaceView.setEGLContextClientVersion(2);
        renderer = new GLRenderer(mGlSurfaceView);
        mGlSurfaceView.setRenderer(renderer);
        mGlSurfaceView.setEnableZoom(false);

        player = new MediaPlayerCore(2) {
            @Override
            public void onVideoSize(int width, int height, int bit) {

            }

            @Override
            public void onTFCallbackEvent(TFDecType tfDecType, byte[] bytes, String s) {

            }

            @Override
            public void onFirstFrame() {
                // The view changes are posted to the UI thread; the first frame hides the spinner
                // and the picture so the live video shows.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mIvPicture.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onTFEvent(TFEventType eventType, long l0, long l1) {

            }

            @Override
            public void onStatusChanged(int state) {

            }
        };
        player.setRenderer(renderer);

        presenter.showPushMessage();
    }

    @Override
    public synchronized void playDevice(Device device, int channel) {
        // In back-play mode no live stream is started.
        if (presenter.jumpToBackPlay) {
            return;
        }
        // A device with another deviceUid first has its listener removed and its stream stopped;
        // for the same uid the connection is kept.
        if (this.device != null && !TextUtils.equals(this.device.deviceUid, device.deviceUid)) {
            this.device.getConnection().removeListener(this);
            this.device.getConnection().stopPlay(this.channel, player);
            player.stop();
            player.clear();
        }

        this.device = device;
        this.device.getConnection().addListener(this);
        // If not connected, connect is called, and onDevResult calls this method again after a
        // successful connect, which then reaches the start branch.
        if (this.device.getConnection().isConnected()) {
            if (player == null) {
                return;
            }
            // Current time in seconds and the whole-hour raw offset plus 24: UTC+8 gives 8 + 24 =
            // 32 and UTC-5 gives 19. The raw offset ignores daylight saving, and integer division
            // drops half hours, so UTC+5:30 gives 29.
            int iTime = (int) (System.currentTimeMillis() / 1000);
            int iTimezone = TimeZone.getDefault().getRawOffset() / 3600000;
            iTimezone += 24;

            player.prepare();
            this.device.getConnection().startPlay(channel, TFRecStream.LiveStream.getValue(), this.device.getStreamPsw(), iTime, iTimezone, player);
        } else {
            this.device.getConnection().connect(channel);
        }
        // Set last so that onDevResult replays on this channel; the null-player early return
        // leaves it unchanged.
        this.channel = channel;
    }

    @Override
    public synchronized void onDevResult(String deviceUid, DevResult result) {
        // Replays only for the current device, and only on a connect result with status 0.
        if (device == null || !TextUtils.equals(device.deviceUid, deviceUid)) {
            return;
        }
        if (DevResult.DevCmd.connect == result.getDevCmd() && ((ConnectResult) result).getConnectStatus() == 0) {
            playDevice(device, channel);
        }
    }

    @Override
    public void showAlarmInfo(String msgType, String msgTime, String msgFrom) {
        mTvMsgType.setText(msgType);
        mTvMsgTime.setText(msgTime);
        mTvMsgFrom.setText(msgFrom);
    }

    /**
     * Releases the alarm before finishing; onDestroy does it again for paths that skip finish.
     */
    @Override
    public void finish() {
        if (presenter != null) {
            presenter.releaseAlarm();
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_detail_gosbell;
    }

    @Override
    public void onBackPressed() {
        release(true);
        super.onBackPressed();
    }

    /**
     * Detaches from the device, then stops and releases the player; stopStream false still drops
     * the listener and player but does not call stopPlay. Afterwards device and player are null,
     * so a second call changes nothing.
     */
    private synchronized void release(boolean stopStream) {
        if (null != device) {
            if (stopStream) {
                device.getConnection().stopPlay(channel, player);
            }
            device.getConnection().removeListener(this);
            device.getConnection().removePlayer(player);
            device = null;
            if (player == null) {
                return;
            }
            player.stop();
            player.release();
        } else if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ServerConfig.getInstance().setMode(1);
        // These flags let the activity show over the lock screen and dismiss a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        release(true);
        if (presenter != null) {
            presenter.releaseAlarm();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the new intent and shows the new message.
        handleIntent(intent);
        presenter.showPushMessage();
    }

    @OnClick({R.id.iBtn_exit, R.id.iBtn_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iBtn_exit:
                onBackPressed();
                break;
            case R.id.iBtn_camera:
                // The stream is released before moving to the other page.
                release(true);
                presenter.jumpToOtherPage();
                break;
        }
    }
}
