package com.zaldefen.ulifeplus.constant;

/**
 * Names of intent extras shared between screens.
 */
public final class IntentExtras {
    /** String: uid of the device a screen is about */
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    /** int: the device channel (sub-device) a screen is about */
    public static final String EXTRA_DEC_CHN = "EXTRA_DEC_CHN";
    /** boolean: the login screen is shown because the password was changed */
    public static final String PASSWORD_CHANGED = "EXTRA_PASSWORD_CHANGED";

    private IntentExtras() {
    }
}
