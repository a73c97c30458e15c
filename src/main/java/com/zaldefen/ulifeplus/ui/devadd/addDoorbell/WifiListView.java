/*
 * Callback through which the filtered, sorted scan results are displayed.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.net.wifi.ScanResult;

import java.util.List;

interface WifiListView {
    void showWifiList(List<ScanResult> scanResults);
}
