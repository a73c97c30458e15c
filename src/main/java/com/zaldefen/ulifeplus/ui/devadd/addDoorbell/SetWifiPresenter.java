/*
 * Reads the Wi-Fi manager's latest scan results and orders them strongest signal first. It then
 * drops entries with an empty name, and entries whose name matches either of two fixed prefixes at
 * exactly 20 characters, before passing the list to the attached list view. Platform and device
 * results are ignored.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SetWifiPresenter extends BasePresenter<WifiListView> {


    @Override
    public void onPlatResult(PlatResult result) {

    }

    @Override
    public void onDevResult(String devUid, DevResult result) {

    }

    public void loadWifiList(WifiManager wifiManager) {
        List<ScanResult> scanResults = wifiManager.getScanResults();

        Log.e("zzkong", "addhWifiList: " + scanResults.size());
        // The list is sorted in place before filtering. For example, with levels of -40 and -70,
        // compare(-40 entry, -70 entry) returns -70 - (-40) = -30, so the -40 entry sorts first.
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // 降序排序
                return o2.level - o1.level;
            }
        });

        Iterator<ScanResult> iterator = scanResults.iterator();

        while (iterator.hasNext()) {
            ScanResult recordSSID = iterator.next();
            // The iterator's remove is used so entries can be dropped while walking the list. A
            // name with the first prefix passes this test only at exactly 20 characters; 19 or 21
            // characters keeps the entry.
            if (TextUtils.isEmpty(recordSSID.SSID)||(recordSSID.SSID.startsWith("RouterSet-")&&recordSSID.SSID.length()==20) ||(recordSSID.SSID.startsWith("GOS-")&&recordSSID.SSID.length()==20)) {
                iterator.remove();
            }
        }

        // The view receives the same list object that was sorted and filtered, not a copy.
        view.showWifiList(scanResults);

    }
}
