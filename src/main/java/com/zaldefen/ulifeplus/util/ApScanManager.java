package com.zaldefen.ulifeplus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaldefen.ulifeplus.UlifeplusApp;

import java.util.List;

/**
 * Looks for a device's own access point among Wi-Fi scan results. The device names it "GOS-"
 * followed by part of its uid. A scan is started every 3 s; each scan result that arrives is
 * reported to the listener, found or not, with the count of results received. After 2 minutes
 * without a find the listener hears onScanTimeout. Callbacks run on the main thread.
 * cancel() ends a scan; stop() also stops listening for scan results.
 */
public class ApScanManager {

    public interface ApScanListener {
        void onDeviceFound(boolean found, String ssid, String devUid, int revCount);

        void onScanTimeout();
    }

    private static final long SCAN_INTERVAL = 3000;
    private static final long SCAN_TIMEOUT = 2 * 60 * 1000;

    private static ApScanManager instance;
    private static WifiManager.MulticastLock multicastLock;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context = UlifeplusApp.instance.getApplicationContext();
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    private String devUid;
    private ApScanListener listener;
    private int revCount;
    private boolean listening;

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            wifiManager.startScan();
            handler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            ApScanListener l = listener;
            cancel();
            if (l != null) {
                l.onScanTimeout();
            }
        }
    };

    private final BroadcastReceiver resultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener != null) {
                onResults(wifiManager.getScanResults());
            }
        }
    };

    public static synchronized ApScanManager getInstance() {
        if (instance == null) {
            instance = new ApScanManager();
        }
        return instance;
    }

    public void start(String devUid, ApScanListener listener) {
        cancel();
        this.devUid = devUid;
        this.listener = listener;
        revCount = 0;
        if (!listening) {
            context.registerReceiver(resultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            listening = true;
        }
        handler.post(scanRound);
        handler.postDelayed(timeout, SCAN_TIMEOUT);
    }

    public void cancel() {
        handler.removeCallbacks(scanRound);
        handler.removeCallbacks(timeout);
        listener = null;
    }

    public void stop() {
        cancel();
        if (listening) {
            context.unregisterReceiver(resultsReceiver);
            listening = false;
        }
    }

    void onResults(List<ScanResult> results) {
        revCount++;
        String ssid = null;
        for (int i = 0; results != null && i < results.size() && ssid == null; i++) {
            String name = results.get(i).SSID;
            if (name != null && name.startsWith("GOS-") && name.length() > 4 && !TextUtils.isEmpty(devUid) && devUid.contains(name.substring(4))) {
                ssid = name;
            }
        }
        ApScanListener l = listener;
        if (ssid != null) {
            cancel();
        }
        l.onDeviceFound(ssid != null, ssid, devUid, revCount);
    }

    /** Lets the app receive the LAN's broadcast replies until finishLanSearch. */
    public static synchronized void prepareLanSearch(Context context) {
        if (multicastLock == null) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            multicastLock = wm.createMulticastLock("lan_search");
            multicastLock.setReferenceCounted(false);
            multicastLock.acquire();
        }
    }

    public static synchronized void finishLanSearch() {
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }
}
