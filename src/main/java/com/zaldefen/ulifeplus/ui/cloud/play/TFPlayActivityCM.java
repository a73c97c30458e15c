/*
 * Plays one device recording on screen, fetched either through the cloud player or from the SD
 * card as a local file. The launchers pack device, channel, times and mode into the intent, and
 * handleIntent reads them back with defaults. initView sets up the presenter's recorder before it
 * chooses the fetch path. The presenter later calls onFileReady with a path, which the VideoView
 * plays; that path is kept so a playback error can delete the file and fetch it again once.
 * onDestroy removes the local file unless it was marked as kept.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.media.player.MediaPlayer2;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.DialogUtils;
import com.zaldefen.ulifeplus.views.GosCloudVideoView;
import com.mobimax.mobicam.R;

import java.io.File;

/**
 * Playback screen for one recording. backPlayMode 0 downloads it through the cloud player; any other
 * value fetches the SD-card recording into a local file. Either file plays in video_view.
 */
public class TFPlayActivityCM extends TFPlayActivity {

    @BindView(R.id.videoView)
    GosCloudVideoView cloudVideoView;

    /**
     * Read in handleIntent; on the SD path their difference is the length passed to playRecord.
     */
    long startTime;
    long endTime;
    /**
     * 1 selects the range-load path (loadRange over 180 past the start) instead of playRecord,
     * both at start-up and on the retry in onError, and it also makes delete use the presenter's
     * range.
     */
    int messageType;

    /**
     * The back play mode, 0:The cloud is playing. 1:The SD card is playing */
    int backPlayMode = 1;

    /**
     * Opens for result with request code 101, so a successful delete can return RESULT_OK. No end
     * time is passed, so endTime falls back to 20 s after the start.
     */
    public static void launch(final Activity activity, String deviceId, int channelNo, long saveVideoCameraEventStartTime,int messageType) {
        Intent intent = new Intent(activity, TFPlayActivityCM.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_DEC_CHN", channelNo);
        intent.putExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_START_TIME", saveVideoCameraEventStartTime);
        intent.putExtra("MESSAGE_TYPE", messageType);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * The only launcher that passes an end time and a play mode. It passes no message type, so
     * messageType reads as 0 and the non-cloud path uses playRecord.
     */
    public static void launchForRange(final Activity activity, String deviceId, int channelNo
        , long startTime, long endTime, int backPlayMode) {
        Intent intent = new Intent(activity, TFPlayActivityCM.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_DEC_CHN", channelNo);
        intent.putExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_START_TIME", startTime);
        intent.putExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_END_TIME", endTime);
        intent.putExtra("EXTRA_BACK_PLAY_MODE", backPlayMode);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Starts without a result, so a successful delete has no caller to notify.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. With no mode extra,
     * backPlayMode reads as 1.
     */
    public static void start(Context context, String deviceId, int channelNo,long time,int messageType) {
        Intent intent = new Intent(context, TFPlayActivityCM.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_DEC_CHN", channelNo);
        intent.putExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_START_TIME", time);
        intent.putExtra("MESSAGE_TYPE", messageType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        startTime = intent.getLongExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_START_TIME", 0L);
        // The fallback of 20 s after the start applies whenever the caller put no end time, as
        // with launch and start.
        endTime = intent.getLongExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_END_TIME", startTime + 20);

        messageType = intent.getIntExtra("MESSAGE_TYPE",0);
        // A missing mode defaults to 1, so launch and start always take the SD-card path.
        backPlayMode = intent.getIntExtra("EXTRA_BACK_PLAY_MODE", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tf_play_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // A device unknown to DeviceManager just leaves the name unset.
        Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        if (device != null) {
            showDeviceName(device.deviceName);
        }
        // Must run before playRecord or loadRange below, since both use the device it looks up in
        // the presenter, and playRecord also uses its player.
        presenter.initRecorder();

        // A file that fails to play is deleted from disk. On the first such failure only, the same
        // fetch as at start-up is sent again. Returning false lets VideoView go on to its default
        // error handling.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    // Nothing is fetched again unless the file is still on disk, so an error on a
                    // missing file ends here.
                    if (file.exists()) {
                        file.delete();
                        if (firstPlay) {
                            firstPlay = false;
                            showLoading();
                            if(messageType!=1){
                                presenter.playRecord(startTime, endTime - startTime);
                            }else if(messageType==1){
                                presenter.loadRange(startTime,startTime+180);
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Cloud mode: setRange stores the times that startDownload uses once the OSS info reply
        // arrives.
        if (backPlayMode == 0) {
            cloudVideoView.setVisibility(View.VISIBLE);

            presenter.requestPlayInfo();
            presenter.setRange(startTime, endTime);
        } else {
            // Example: startTime 1000 and the default endTime 1020 give playRecord(1000, 20). With
            // messageType 1 the request covers 1000 to 1180 instead, and no loading indicator is
            // shown for it.
            if(messageType!=1){
                showLoading();
                presenter.playRecord(startTime, endTime - startTime);
            }else if(messageType==1){
                presenter.loadRange(startTime,startTime+180);
            }

        }

    }

    @OnClick({R.id.iv_delete, R.id.iv_download})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

                builder.setTitle(R.string.notice_care);
                String msg = getString(R.string.delete_confirm);

                builder.setMessage(msg);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        long[] time = new long[2];
                        // With messageType 1 the presenter may have replaced its range with the
                        // nearest record's times, so that range is deleted rather than the launch
                        // times.
                        if(messageType==1){
                            time[0] = presenter.rangeStart;
                            time[1] = presenter.rangeEnd;
                        }else{
                            time[0] = startTime;
                            time[1] = endTime;
                        }

                        // On success the presenter calls onDeleteResult(true), which closes the screen
                        // with RESULT_OK.
                        presenter.deleteRecords(time);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.iv_download:
                // Marks the file as kept, so onDestroy will not delete it.
                presenter.onDownloadClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unless fileReady was set, by the download button or by playRecord finding an existing
        // file, the local file is deleted. The presenter's connection and player are released
        // either way before the base class is torn down.
        if (presenter != null) {
            if (!presenter.fileReady) {
                presenter.deleteSaveFile();
            }

            presenter.releaseResources();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume restarts the last file from the beginning, since onFileReady seeks to 0 and
        // starts again.
        if (!TextUtils.isEmpty(videoPath)) {
            onFileReady(videoPath);
        }
    }

    /**
     * Limits the error-triggered refetch in initView to one attempt.
     */
    boolean firstPlay = true;
    /**
     * Only no_cloud_and_sdcard_notice gets its own text; any other id shows the fixed no-SD
     * layout. Both dialogs close the screen when confirmed.
     */
    @Override
    public void showErrorDialog(final int txtResId) {
        if (txtResId == R.string.no_cloud_and_sdcard_notice) {
            DialogUtils.showDialog(this, -1, R.string.no_cloud_and_sdcard_notice, false, -1, null, -1, null, R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_no_sd_dialog, null);
            Button no_sd_sure_btn = (Button) contentView.findViewById(R.id.tv_no_sd_sure_btn);
            no_sd_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setView(contentView);
            dialog.show();
        }

    }

    @Override
    public void onDeleteResult(boolean success) {
        dismissLoading();
        // A failed delete leaves the screen open; the presenter has already shown the error toast.
        if (success) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The last non-empty path given to onFileReady; onError deletes it and onResume replays it.
     */
    String videoPath;

    @BindView(R.id.video_view)
    VideoView video_view;

    @Override
    public void onFileReady(String path) {
        dismissLoading();
        // The presenter passes null when a device reply fails or the first list reply is empty.
        if (!TextUtils.isEmpty(path)) {
            videoPath = path;
            video_view.setVideoPath(path);
            video_view.seekTo(0);
            video_view.requestFocus();
            video_view.start();
        } else {
            showToast(R.string.failed_get_video);
        }
    }

    @Override
    public MediaPlayer2 getPlayer() {
        return cloudVideoView;
    }
}
