/*
 * Display callbacks for a doorbell Wi-Fi setup screen: scan and connect progress, retry, messages,
 * bind result, device and access-point dialogs, and closing.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

interface AddDoorbellWifiView {

    void showRetry();

    void showMessage(CharSequence msg);

    void onBindResult(boolean success);

    void showScanning();

    void showConnecting();

    void showDevice(String ssid, int connectType);

    void showApDialog();

    void showApDialog(String apSSID, int connectType);

    void onDeviceWifiSet();

    void finishPage();
}
