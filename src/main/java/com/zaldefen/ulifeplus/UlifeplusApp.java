package com.zaldefen.ulifeplus;

import android.app.Application;

import app.platform.client.PlatformClient;
import app.platform.client.ServerTypeConfig;

import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.entity.UserInfo;
import com.zaldefen.ulifeplus.util.PrefsUtil;

/**
 * The application. instance is the running app; userInfo is null until a login succeeds.
 */
public class UlifeplusApp extends Application {
    public static UlifeplusApp instance;
    /** the build's customer type (9, 20, 26 ...), which picks the push and playback routes */
    public static int oemType;
    /** the firmware-update prompt is offered once per run */
    public static boolean updateCheckPending = true;

    public UserInfo userInfo;
    /** the overseas build: besides e-mail addresses, phone numbers and short user names log in */
    public boolean overseas = true;
    public boolean chineseLanguage;

    /** the live media client, null until the player side is up */
    public static class MediaContext {
        public static Object client;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        oemType = getResources().getInteger(R.integer.user_type);
        ServerTypeConfig.type = PrefsUtil.get("SP_SERVER_TYPE", ServerTypeConfig.type);
        PlatformClient.init(this, getPackageName());
    }
}
