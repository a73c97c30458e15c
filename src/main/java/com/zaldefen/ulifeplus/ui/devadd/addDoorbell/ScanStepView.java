/*
 * Progress callbacks for a scan step: scanning, connecting, retry and bind result.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

interface ScanStepView {

    void showRetry();

    void onBindResult(boolean success);

    void showScanning();

    void showConnecting();
}
