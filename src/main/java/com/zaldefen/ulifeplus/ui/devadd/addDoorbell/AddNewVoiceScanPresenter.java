/*
 * Drives the doorbell registration check and bind through platform commands, answering each
 * platform result with the next command. startScan arms a two-minute timeout on the handler and
 * sends a registration check. Each offline reply sends another check while scanning is true, so
 * polling ends by itself once stopScan clears the flag. An online reply cancels the timeout and
 * then either force-unbinds first or binds at once. A successful bind is reported to the view
 * eight seconds later, and the timeout itself is this object's run method.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.os.Handler;
import android.text.TextUtils;

import com.gos.platform.api.result.CheckDeviceRegisterResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class AddNewVoiceScanPresenter extends BasePresenter<ScanStepView> implements Runnable {
	/**
	 * Shared with the activity, which posts its one-second exit here. releaseHandler clears
	 * everything on it.
	 */
	Handler handler = new Handler();

	/**
	 * True from startScan until stopScan or the timeout. It keeps a second timeout from being
	 * armed and decides whether an offline reply sends another check.
	 */
	boolean scanning;

	public void prepare() {
	}

	@Override
	public void onDevResult(String uid, DevResult result) {

	}

	@Override
	public void onPlatResult(PlatResult result) {
		PlatCmd cmd = result.getPlatCmd();
		int resultCode = result.getResponseCode();
		// Results without a command return here, because a switch on a null enum would throw.
		if (cmd == null) {
			return;
		}
		switch (cmd) {
		case checkDeviceRegister:

			CheckDeviceRegisterResult res = (CheckDeviceRegisterResult) result;
			if (!res.isOnline) {
				// keep polling until the device is online
				if (scanning) {
					String devUid = AddDeviceInfo.getInfo().devUid;
					appSettings.checkDeviceRegister(devUid);
				}
				return;
			}
			handler.removeCallbacks(this);
			stopScan();
			// Force-unbind happens only when the device supports it and isUnbind is false. Its
			// reply comes back as forceUnbindDevice below and goes on to the same bind call.
			if (AddDeviceInfo.getInfo().isSupportHardUnbind && AddDeviceInfo.getInfo().isUnbind == false) {
				appSettings.forceUnbindDevice(AddDeviceInfo.getInfo().devUid);
			} else {
				view.showConnecting();
				String devName = AddDeviceInfo.getInfo().devName;
				int devType = AddDeviceInfo.getInfo().devType;
				// A null or empty devName falls back to the formatted station name string.
				if (TextUtils.isEmpty(devName)) {
					devName = AppUtil.formatName(activity.getString(R.string.wifi_station));
				}
				appSettings.bindSmartDevice(AddDeviceInfo.getInfo().devUid, true, devName, devType);
			}
			break;
		case forceUnbindDevice:
			// Code 0 and -10093 both let the flow go on to the bind. Any other code shows its
			// message and reports failure, which gives the view its retry button.
			if (resultCode == 0 || resultCode == -10093) {
				view.showConnecting();
				String devName = AddDeviceInfo.getInfo().devName;
				int devType = AddDeviceInfo.getInfo().devType;
				if (TextUtils.isEmpty(devName)) {
					devName = AppUtil.formatName(activity.getString(R.string.wifi_station));
				}
				appSettings.bindSmartDevice(AddDeviceInfo.getInfo().devUid, true, devName, devType);
			} else {
				showToast(ErrorMessages.getMessage(resultCode));
				view.onBindResult(false);
			}
			break;
		case bindSmartDevice:
			if (resultCode == 0) {
				// Success reaches the view only after 8 * 1000 = 8000 ms. With the activity's
				// one-second wait, the screen leaves about nine seconds after the reply.
				// AddDeviceInfo is released before the view is told.
				handler.postDelayed(new Runnable() {
					@Override
                    public void run() {
						showToast(activity.getString(R.string.bind_dev_success));
						AddDeviceInfo.release();
						view.onBindResult(true);
					}
				}, 8 * 1000);

			} else {
				showToast(ErrorMessages.getMessage(resultCode));
				view.onBindResult(false);
			}
			break;
		default:

			break;
		}

	}

	// scan timed out
	@Override
	public void run() {
		stopScan();
		view.showRetry();
	}

	public void startScan() {
		if (!scanning) {
			scanning = true;
			// 2 * 60 * 1000 = 120000 ms. The check is sent after the view shows its scanning
			// state.
			handler.postDelayed(this, 2 * 60 * 1000);
			view.showScanning();

			appSettings.checkDeviceRegister(AddDeviceInfo.getInfo().devUid);
		}
	}

	public void stopScan() {
		if (scanning) {
			Logger.log("scan", "stopScan");
			handler.removeCallbacks(this);
			scanning = false;
		}
	}

	/**
	 * Unlike stopScan, this also drops the delayed bind report and any runnable the activity
	 * posted to this handler.
	 */
	public void releaseHandler() {
		if(null != handler) {
		    handler.removeCallbacksAndMessages(null);
        }
	}

}
