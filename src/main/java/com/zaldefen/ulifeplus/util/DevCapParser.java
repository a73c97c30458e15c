package com.zaldefen.ulifeplus.util;

import app.debug.log.util.Logger;

import com.gos.platform.device.result.GetDevCapabilityResult;
import com.zaldefen.ulifeplus.entity.DevCap;

/**
 * Reads a device's capability text: one '0'/'1' flag per character. Character 0 is the TF card,
 * 1 the doorbell LED, 2 the PIR distance setting, 3 the multi-split flag and 4 cloud storage (both read by Device).
 * A missing character means the device lacks the feature.
 */
public final class DevCapParser {

    private DevCapParser() {
    }

    /** The capabilities in the reply, or null when it carries no capability text. */
    public static DevCap parse(String deviceId, GetDevCapabilityResult result) {
        String cap = result.getCapability();
        Logger.debug("DevCapParser", "deviceId=" + deviceId + ", cap=" + cap);
        if (cap == null) {
            return null;
        }
        DevCap devCap = new DevCap();
        devCap.hasSdCard = flag(cap, 0);
        devCap.isSupportDoorbellLed = flag(cap, 1);
        devCap.isSupportPirDistance = flag(cap, 2);
        return devCap;
    }

    private static boolean flag(String cap, int index) {
        return cap.length() > index && cap.charAt(index) == '1';
    }
}
