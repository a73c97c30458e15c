/*
 * Four-channel NVR live view: start passes the uid, name and online flag as extras, handleIntent
 * reads them, and initView binds one player view per channel to the device. Streams start in
 * onResume only when the NVR is online. They are stopped in every onPause and have their surfaces
 * released in onDestroy, so leaving the screen always calls stop on all four.
 */
package com.zaldefen.ulifeplus.ui.nvr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.mobimax.mobicam.R;

/**
 * Live view of an NVR: channels 0 to 3 at once. The streams run while the screen is in front; an
 * offline NVR is not asked for any.
 */
public class NvrFourActivity extends BaseActivity {
    private final MediaPlayerView[] playerViews = new MediaPlayerView[4];
    private String deviceId;
    private String deviceName;
    private boolean online;

    public static void start(Activity activity, String uid, String name, boolean online) {
        Intent intent = new Intent(activity, NvrFourActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", uid);
        intent.putExtra("EXTRA_DEVICE_NAME", name);
        intent.putExtra("EXTRA_DEVICE_ONLINE", online);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nvr_four;
    }

    @Override
    protected void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        deviceName = intent.getStringExtra("EXTRA_DEVICE_NAME");
        // A missing flag counts as offline, so no stream is started.
        online = intent.getBooleanExtra("EXTRA_DEVICE_ONLINE", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(deviceName);
        int[] ids = {R.id.mpv_chn_0, R.id.mpv_chn_1, R.id.mpv_chn_2, R.id.mpv_chn_3};
        // Whatever getDevice returns, null included, goes to every view together with its channel
        // index, 0 to 3.
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        // The ids array and playerViews both hold four entries, so index i is both the view slot
        // and its channel.
        for (int i = 0; i < ids.length; i++) {
            playerViews[i] = (MediaPlayerView) findViewById(ids[i]);
            playerViews[i].setDevice(device, i);
        }
        if (!online) {
            showToast(R.string.offline);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (online) {
            for (MediaPlayerView view : playerViews) {
                view.startStream();
            }
        }
    }

    @Override
    protected void onPause() {
        // Every view is stopped, whether or not its stream was started.
        for (MediaPlayerView view : playerViews) {
            view.stopStream();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (MediaPlayerView view : playerViews) {
            view.releaseSurface();
        }
        super.onDestroy();
    }
}
