package com.zaldefen.ulifeplus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldefen.ulifeplus.UlifeplusApp;

/**
 * The app's settings, kept in one SharedPreferences file of the application. Each get returns
 * the given default when the key was never put.
 */
public final class PrefsUtil {

    private static final String FILE = "ulifeplus_prefs";

    /** Keys of the stored settings. */
    public interface PrefKey {
        String UPDATE_APK = "UPDATE_APK";
        String NOTIFICATION_SWITCH = "NOTIFICATION_SWITCH";
        String USER_NAME = "USER_NAME";
        String PASSWORD = "PASSWORD";
        String VERIFY_CODE = "VERIFY_CODE";
        String TIMESTAMP = "TIMESTAMP";
        String REMEMBER_PWD = "REMEMBER_PWD";
        String VERSION_CODE = "VERSION_CODE";
        String IS_LOGGED_IN = "IS_LOGGED_IN";
        /** The login password, encoded by CredentialCodec with the key of TIMESTAMP. */
        String encryptedPassword = "encryptedPassword";
        String account = "account";
        String serverAddress = "serverAddress";
        String loggedOut = "loggedOut";
    }

    private PrefsUtil() {
    }

    private static SharedPreferences prefs() {
        return UlifeplusApp.instance.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int get(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
