/*
 * Runs the access-point scan through the ApScanManager singleton and binds the device it finds.
 * startScan arms a two-minute timeout on the handler and starts the manager with the stored device
 * uid and this object as listener. onDeviceFound stops the scan and sends the bind, and the bind's
 * platform reply goes to the view as success or failure. The manager's onScanTimeout and the
 * handler's own timeout both end in stopScan and showRetry.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.os.Handler;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.util.ApScanManager;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class AddVoiceScanPresenter extends BasePresenter<ConnectStepView> implements ApScanManager.ApScanListener, Runnable {
    /**
     * Used only for the two-minute timeout runnable, which is this object.
     */
    Handler handler = new Handler();

    /**
     * True between startScan and stopScan. It keeps repeated startScan calls from arming a second
     * timeout or restarting the manager.
     */
    boolean scanning;

    public void prepare() {

    }

    /**
     * Stops the manager outright, separately from the cancel in stopScan. The activity calls both
     * on destroy.
     */
    public void stopListening() {
        ApScanManager apScanManager = ApScanManager.getInstance();
        apScanManager.stop();
    }

    @Override
    public void onDevResult(String uid, DevResult result) {

    }

    @Override
    public void onPlatResult(PlatResult result) {
        PlatCmd cmd = result.getPlatCmd();
        int responseCode = result.getResponseCode();
        // Results without a command return early, because a switch on a null enum would throw.
        if (cmd == null) {
            return;
        }
        switch (cmd) {
            case bindSmartDevice:
                // Only bindSmartDevice is handled. AddDeviceInfo is released only on success, so a
                // retry after a failure still has the device info.
                boolean success = false;
                if (responseCode == 0) {
                    success = true;
                    showToast(activity.getString(R.string.bind_dev_success));
                    AddDeviceInfo.release();
                } else {
                    showToast(ErrorMessages.getMessage(responseCode));
                }
                view.onBindResult(success);
                break;
        }
    }

    @Override
    public void onDeviceFound(boolean found, String ssid, String devUid, int revCount) {
        // A false found is ignored, and the scan keeps running until a hit or a timeout.
        if (found) {
            stopScan();
            view.showConnecting();

            String devName = AddDeviceInfo.getInfo().devName;
            int devType = AddDeviceInfo.getInfo().devType;
            // The bind uses the uid reported by the scan, not the stored one. devName is sent as
            // stored, with no fallback for an empty name.
            appSettings.bindSmartDevice(devUid, true, devName, devType);
        }
    }

    @Override
    public void onScanTimeout() {
        stopScan();
        view.showRetry();
    }

    /**
     * The handler timeout takes the same path as the manager's own timeout.
     */
    @Override
    public void run() {
        onScanTimeout();
    }

    public void startScan() {
        if (!scanning) {
            scanning = true;
            // 2 * 60 * 1000 = 120000 ms before run fires, unless stopScan removes it first.
            handler.postDelayed(this, 2 * 60 * 1000);
            view.showScanning();
            String ssid = AddDeviceInfo.getInfo().ssid;
            Logger.log("scan", "startScan::ssid=" + ssid);
            ApScanManager.getInstance().start(AddDeviceInfo.getInfo().devUid, this);
        }
    }

    public void stopScan() {
        if (scanning) {
            Logger.log("scan", "stopScan");
            // Removing the runnable keeps a late timeout from calling showRetry after the device
            // was found.
            handler.removeCallbacks(this);
            ApScanManager.getInstance().cancel();
            scanning = false;
        }
    }
}
