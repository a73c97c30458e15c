package com.zaldefen.ulifeplus.util;

import android.net.wifi.WifiManager;

/** Holds the WifiManager through which the Wi-Fi setup screen joins networks. */
public class WifiConnector {

    private final WifiManager wifiManager;

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
