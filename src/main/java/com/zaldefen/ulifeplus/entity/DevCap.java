package com.zaldefen.ulifeplus.entity;

/**
 * What a device reports it can do, parsed from its capability reply and cached on the Device.
 */
public class DevCap {
    public boolean hasSdCard;
    public boolean isSupportDoorbellLed;
    public boolean isSupportPirDistance;

    @Override
    public String toString() {
        return "DevCap{hasSdCard=" + hasSdCard + ", doorbellLed=" + isSupportDoorbellLed
                + ", pirDistance=" + isSupportPirDistance + "}";
    }
}
