package com.zaldefen.ulifeplus.util;

import java.util.Locale;

import app.platform.client.ServerTypeConfig;

/**
 * Session-wide server settings. canSwitchServer tells the login screen whether it may offer the
 * other server of the pair: it may for the release (100-102) and test (96-98) server types.
 * mode is 0 normally and 1 while an alarm screen opened from a push is in front.
 */
public class ServerConfig {

    public static boolean canSwitchServer;
    private static ServerConfig instance;

    public String localeCode;
    private int mode;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
            instance.reset();
        }
        return instance;
    }

    /** Back to normal mode and the current locale, and re-reads the server type. */
    public void reset() {
        mode = 0;
        localeCode = LocaleHelper.getLocaleCode(Locale.getDefault());
        int type = ServerTypeConfig.type;
        canSwitchServer = (type >= 96 && type <= 98) || (type >= 100 && type <= 102);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
