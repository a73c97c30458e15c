package com.zaldefen.ulifeplus.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zaldefen.ulifeplus.UlifeplusApp;

/**
 * The permission to draw over other apps, which lets a doorbell call open its screen from the
 * background. It is granted on the system settings page, whose answer comes to onActivityResult.
 * After one refusal the app does not ask again.
 */
public final class PermissionUtil {

    public static final int REQUEST_OVERLAY = 0x51;
    private static final String KEY_REFUSED = "overlay_permission_refused";

    private PermissionUtil() {
    }

    public static boolean isPermissionGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(UlifeplusApp.instance);
    }

    /** True while the user has not refused, and the settings page exists. */
    public static boolean shouldShowRationale(Activity activity) {
        return !PrefsUtil.get(KEY_REFUSED, false) && settingsIntent(activity).resolveActivity(activity.getPackageManager()) != null;
    }

    public static void requestPermission(Activity activity) {
        activity.startActivityForResult(settingsIntent(activity), REQUEST_OVERLAY);
    }

    /** Remembers a refusal when the settings page comes back without the permission. */
    public static void onPermissionResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OVERLAY && !isPermissionGranted()) {
            PrefsUtil.put(KEY_REFUSED, true);
        }
    }

    private static Intent settingsIntent(Activity activity) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
    }
}
