/*
 * Progress callbacks for a step screen: scanning, connecting, retry and bind result.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

interface ConnectStepView {

    void showRetry();

    void onBindResult(boolean success);

    void showScanning();

    void showConnecting();
}
