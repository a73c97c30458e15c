/*
 * Reacts to DownloadManager completion broadcasts. It looks up the finished download by ID, and if
 * it succeeded and its local URI ends in ".apk", it passes the file path and the stored UPDATE_APK
 * preference to AppUtil.installApk. A download that is missing or failed only logs an error.
 */
package com.zaldefen.ulifeplus.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil;

import app.debug.log.util.Logger;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("DownloadBroadcastReceiver", "action=" + action);
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing ID defaults to 0, and the > 0 check then ignores the broadcast.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadId > 0) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // the downloaded file itself: getUriForDownloadedFile gives a content uri, neither ".apk" nor a path
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                // The local URI is read only when the row exists and its status is successful. An
                // unknown ID or a failed download yields null and takes the error branch.
                Uri downloadFileUri = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                        ? Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))) : null;
                cursor.close();
                if (downloadFileUri != null) {
                    Logger.debug("DownloadBroadcastReceiver", "downloadFileUri=" + downloadFileUri.toString());
                    // The lowercasing lets ".APK" match too. Non-APK downloads are neither
                    // installed nor logged as errors.
                    if (downloadFileUri.toString().toLowerCase().endsWith(".apk")) {
                        AppUtil.installApk(context, downloadFileUri.getPath(),
                                PrefsUtil.get(PrefsUtil.PrefKey.UPDATE_APK, ""));
                    }
                } else {
                    Logger.print("DownloadManager", "download error");
                }
            }
        }
    }
}
