/*
 * Connects the phone to a named Wi-Fi network and reads the current one. The three-argument
 * connect looks up the saved configuration by quoted SSID, adds one built by createConfig when
 * none is found, and enables it. The listener form uses that path below Android Q, taking the
 * cipher from the last scan; from Q on it files a network request whose callback is kept in a
 * field so the next call can unregister it. getCipher and getCurrentSsid are static and need only
 * a context.
 */
package com.zaldefen.ulifeplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Switches the phone's Wi-Fi. Below Android Q a network is added to the saved list and enabled;
 * from Q on the system is asked for it, and the app is bound to it once it is up.
 */
public class WifiHelper {

    public enum WifiCipher {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    public interface WifiChangeListener {
        void onResult(boolean connected);
    }

    private final WifiManager wifiManager;
    /**
     * Callback of the latest request made on the Q path; null until the first such call.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public WifiHelper(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** Enables the network, adding it first when it is not saved. True when the switch was started. */
    public boolean connect(String ssid, String psw, WifiCipher cipher) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration saved = find(ssid);
        // addNetwork returns -1 when the configuration is refused, and then enableNetwork is
        // skipped; its true argument asks the system to disable the other networks.
        int netId = saved != null ? saved.networkId : wifiManager.addNetwork(createConfig(ssid, psw, cipher));
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }

    /** Removes the saved network of that name. */
    public void forget(String ssid, String psw, WifiCipher cipher) {
        WifiConfiguration saved = find(ssid);
        if (saved != null) {
            wifiManager.removeNetwork(saved.networkId);
        }
    }

    /** Joins the network and tells the listener whether it came up. A later call replaces an earlier request. */
    public void connect(Context context, String ssid, String psw, final WifiChangeListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The result here means the switch was started, not that the link is up.
            listener.onResult(connect(ssid, psw, getCipher(context, ssid)));
            return;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // A null or empty password leaves out the passphrase, so an open network is requested; any
        // other password is treated as WPA2.
        if (!TextUtils.isEmpty(psw)) {
            specifier.setWpa2Passphrase(psw);
        }
        // Without the internet capability, a network that offers no internet access can still
        // satisfy the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The earlier request is unregistered before its callback is replaced, so only the latest
        // listener is called.
        if (networkCallback != null) {
            cm.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding the process makes the app's later connections go over this network.
                cm.bindProcessToNetwork(network);
                listener.onResult(true);
            }

            @Override
            public void onUnavailable() {
                listener.onResult(false);
            }
        };
        cm.requestNetwork(request, networkCallback);
    }

    /** The security of the network as the last scan saw it; an unseen network counts as open. */
    public static WifiCipher getCipher(Context context, String ssid) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm.getScanResults();
        for (int i = 0; results != null && i < results.size(); i++) {
            ScanResult result = results.get(i);
            if (TextUtils.equals(result.SSID, ssid)) {
                String caps = result.capabilities;
                // WEP is tested before WPA; for example "[WPA2-PSK-CCMP][ESS]" contains PSK and
                // gives WPA, and capabilities with none of the markers count as open.
                if (caps.contains("WEP")) {
                    return WifiCipher.WIFICIPHER_WEP;
                }
                if (caps.contains("PSK") || caps.contains("WPA") || caps.contains("SAE")) {
                    return WifiCipher.WIFICIPHER_WPA;
                }
                return WifiCipher.WIFICIPHER_NOPASS;
            }
        }
        return WifiCipher.WIFICIPHER_NOPASS;
    }

    /** The SSID of the connected network without quotes, or "" when none is known. */
    public static String getCurrentSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // "\"Cam_01\"" becomes Cam_01; a value not wrapped in quotes on both ends is returned
        // unchanged, and the length test keeps a single quote character from being cut.
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    private WifiConfiguration find(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        for (int i = 0; configs != null && i < configs.size(); i++) {
            // Saved configurations hold the SSID in double quotes, so the plain name is quoted
            // before comparing.
            if (TextUtils.equals(configs.get(i).SSID, "\"" + ssid + "\"")) {
                return configs.get(i);
            }
        }
        return null;
    }

    private static WifiConfiguration createConfig(String ssid, String psw, WifiCipher cipher) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (cipher == WifiCipher.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + psw + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (cipher == WifiCipher.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + psw + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // WEP uses key slot 0 with shared-key authentication and no key management.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
