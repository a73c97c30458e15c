package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.net.wifi.WifiManager;

/**
 * Keeps the phone's list of visible Wi-Fi networks fresh.
 */
class WifiScanHelper {
    /**
     * Turns Wi-Fi on if needed and starts a scan.
     */
    static void init(WifiManager wifiManager) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
    }
}
