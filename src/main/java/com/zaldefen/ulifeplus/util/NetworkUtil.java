/*
 * Tells whether the device has a connected network by asking the connectivity service for its
 * active network and reading that network's type.
 */
package com.zaldefen.ulifeplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != -1;
    }

    /** The ConnectivityManager type of the connected network (0 mobile, 1 Wi-Fi, ...), or -1 with none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting, or has disconnected, also gives -1, so
        // isConnected is false for it.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
