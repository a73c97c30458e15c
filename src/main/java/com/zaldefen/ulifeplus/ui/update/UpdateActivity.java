/*
 * Shows the newer version number with two buttons. "Update" queues the APK download into the app's
 * external downloads folder, stores the expected MD5 for the receiver, and shows a toast. Either
 * button then closes the screen. handleIntent reads the UpdateInfo before initView uses it.
 */
package com.zaldefen.ulifeplus.ui.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.UpdateInfo;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.mobimax.mobicam.R;

/**
 * Offers the newer app version. "Update" downloads its APK with the system DownloadManager;
 * DownloadBroadcastReceiver installs it when the download completes, after checking it against
 * the MD5 stored here under PrefKey.UPDATE_APK.
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_UPDATE_INFO = "EXTRA_UPDATE_INFO";

    private UpdateInfo updateInfo;

    /**
     * Also called from a worker thread with an Activity.
     */
    public static void start(Context context, UpdateInfo updateInfo) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(EXTRA_UPDATE_INFO, updateInfo);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_update;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Must be set before initView runs, because initView dereferences it.
        updateInfo = (UpdateInfo) intent.getSerializableExtra(EXTRA_UPDATE_INFO);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_version_code)).append(String.valueOf(updateInfo.getNewVersionCode()));
        findViewById(R.id.btn_nextTime).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            // The file is named after the package and the version, so package p with version 12 is
            // saved as p_12.apk.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.getApkUrl()));
            request.setTitle(getString(R.string.app_name));
            // The notification stays after the download completes, so the user can still see it.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The receiver installs only a file whose name ends in ".apk".
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                    getPackageName() + "_" + updateInfo.getNewVersionCode() + ".apk");
            // Stored before enqueue, so the MD5 is already in place when the completion broadcast
            // arrives. A later update overwrites it.
            PrefsUtil.put(PrefsUtil.PrefKey.UPDATE_APK, updateInfo.getMd5());
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            showToast(R.string.update_downloading);
        }
        // Runs for both buttons: "next time" just closes, and a queued download carries on in
        // DownloadManager after the screen is gone.
        finish();
    }
}
