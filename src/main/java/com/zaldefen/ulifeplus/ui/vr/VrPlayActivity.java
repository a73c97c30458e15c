package com.zaldefen.ulifeplus.ui.vr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.mobimax.mobicam.R;

/**
 * Live view of a panoramic camera. The stream runs while the screen is in front; an offline camera
 * is not asked for one.
 */
public class VrPlayActivity extends BaseActivity {
    private MediaPlayerView mPlayerView;
    private String deviceId;
    private String deviceName;
    private boolean online;

    /**
     * type is the panoramic kind (0 for device type 4, 1 for type 3). The stand-in renderer draws
     * no picture, so no view depends on it.
     */
    public static void start(Activity activity, String uid, String name, int type, boolean online) {
        Intent intent = new Intent(activity, VrPlayActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", uid);
        intent.putExtra("EXTRA_DEVICE_NAME", name);
        intent.putExtra("EXTRA_DEVICE_ONLINE", online);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vr_play;
    }

    @Override
    protected void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        deviceName = intent.getStringExtra("EXTRA_DEVICE_NAME");
        online = intent.getBooleanExtra("EXTRA_DEVICE_ONLINE", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(deviceName);
        mPlayerView = (MediaPlayerView) findViewById(R.id.mpv_vr);
        mPlayerView.setDevice(DeviceManager.getInstance().getDevice(deviceId), 0);
        if (!online) {
            showToast(R.string.offline);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (online) {
            mPlayerView.startStream();
        }
    }

    @Override
    protected void onPause() {
        mPlayerView.stopStream();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayerView.releaseSurface();
        super.onDestroy();
    }
}
