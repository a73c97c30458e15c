package com.zaldefen.ulifeplus.utils.search;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Finds the device whose access point the phone has joined: the device serves the network, so its
 * address is the DHCP gateway and its hardware address the BSSID. Waits up to 10 s for the
 * address on a background thread, and reports the device once; nothing is reported without it.
 */
public class DevSearcher {

    public void search(Context context, final DevSearchCallback callback) {
        final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    DhcpInfo dhcp = wm.getDhcpInfo();
                    if (dhcp != null && dhcp.gateway != 0) {
                        int g = dhcp.gateway;
                        String ip = String.format(Locale.US, "%d.%d.%d.%d", g & 0xff, (g >> 8) & 0xff, (g >> 16) & 0xff, (g >> 24) & 0xff);
                        callback.onFound(new DevResult(ip + "/" + wm.getConnectionInfo().getBSSID()));
                        return;
                    }
                    SystemClock.sleep(1000);
                }
            }
        }, "DevSearcher").start();
    }
}
