package com.zaldefen.ulifeplus.config;

/**
 * Run-time switches of the app.
 */
public final class AppConfig {
    /** the low-battery notice is shown at most once per run */
    public static boolean lowBatteryAlert = true;

    private AppConfig() {
    }
}
