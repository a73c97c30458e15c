package com.zaldefen.ulifeplus.entity;

import com.zaldefen.lan.LanDevice;

/**
 * What the add-device flow has learned so far about the device being added. One instance lives
 * from the first getInfo() until release().
 */
public class AddDeviceInfo {
    /** true while a device is being added through its access point */
    public static boolean isAddByAp;
    private static AddDeviceInfo info;

    public String devUid;
    public String devName;
    public int devType;
    public int addType;
    public int smartWifiModule;
    /** the device's own access point */
    public String apSSID;
    /** the Wi-Fi the device is to join */
    public String ssid;
    public String wifiPsw;
    public LanDevice mLanDevice;
    public boolean isSupportAP;
    public boolean isSupportVOICE;
    public boolean isSupportHardUnbind;
    /** the device reported itself unbound */
    public boolean isUnbind;
    public boolean isShareAdd;

    public static synchronized AddDeviceInfo getInfo() {
        if (info == null) {
            info = new AddDeviceInfo();
        }
        return info;
    }

    public static synchronized void release() {
        info = null;
    }
}
