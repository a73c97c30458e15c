/*
 * Loads device information and runs the firmware update for DevInfoActivityCM. loadInfo shows the
 * locally known model and opens a link to the device. The device's information answer fills the
 * screen and triggers a platform query for newer firmware; onPlatResult stores that answer and
 * offers it to the user. startUpdate hands the stored file location and checksum to the device,
 * and its progress comes back as setUpdate results. startUpdate reads updateInfo, which only a
 * query that found a newer version sets.
 */
package com.zaldefen.ulifeplus.ui.setting.devinfo;

import android.text.TextUtils;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.QueryNewerVersionResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetDevInfoResult;
import com.gos.platform.device.result.SetUpdateResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;

import lib.gos.platform.api.entity.UpdateInfo2;
import sdk.platform.core.device.entity.DevInfo;

/**
 * The device reports its information when the link is opened. Its firmware version then goes to the
 * platform, which answers whether a newer firmware exists; the device fetches and runs that one.
 */
public class DevInfoPresenter extends BasePresenter<DevInfoActivityCM> {
    /**
     * Set only by a successful query that reports a newer version for this device; startUpdate
     * reads its file URL and MD5.
     */
    private UpdateInfo2 updateInfo;

    public void loadInfo() {
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        // An unknown device leaves the screen empty, and no loading state is shown.
        if (device == null) return;
        // The model comes from the local list at once; the versions stay empty until the device
        // answers.
        view.showDevInfo(device.deviceTypeName, null, null);
        showLoading();
        mDeviceApi.openConnection(deviceId);
    }

    public void startUpdate() {
        mDeviceApi.startUpdate(deviceId, updateInfo.fileUrl, updateInfo.fileMd5);
    }

    @Override
    public void onDevResult(String devId, DevResult result) {
        if (!TextUtils.equals(devId, deviceId)) return;
        int code = result.getResponseCode();
        switch (result.getDevCmd()) {
            case connect:
                // A successful connect keeps the loading state up until the device information
                // arrives and dismisses it.
                if (code != 0) {
                    dismissLoading();
                    showToast(activity.getString(R.string.offline));
                }
                break;
            case getDevInfo:
                dismissLoading();
                if (code != 0) {
                    showToast(ErrorMessages.getMessage(code));
                    break;
                }
                DevInfo info = ((GetDevInfoResult) result).getDevInfo();
                view.showDevInfo(info.typeName, info.hardwareVersion, info.softwareVersion);
                // a.b.c.d goes out as a, b, d, c, as the settings screen sends it.
                String[] parts = info.softwareVersion.split("\\.");
                if (parts.length >= 4) {
                    appSettings.queryNewerVersion(deviceId, parts[0], parts[1], parts[3], parts[2], info.hardwareVersion);
                }
                break;
            case setUpdate:
                onUpdateProgress(code, ((SetUpdateResult) result).getResultCode());
                break;
        }
    }

    /**
     * 0 and 100-200 are progress (percent + 100); 1 parameter, 2 device busy and 3 file check
     * errors; 4 and 5 the update is done.
     */
    private void onUpdateProgress(int code, int value) {
        if (code != 0) {
            view.onUpdateEnded(false, ErrorMessages.getMessage(code));
        } else if (value == 4 || value == 5) {
            Device device = DeviceManager.getInstance().getDevice(deviceId);
            if (device != null) {
                // The new firmware may bring other capabilities.
                device.clearDevCap();
            }
            view.onUpdateEnded(true, activity.getString(R.string.update_success));
        } else if (value >= 1 && value <= 3) {
            int res = value == 1 ? R.string.update_dev_soft_param_error
                    : value == 2 ? R.string.update_dev_soft_thread_error : R.string.update_dev_soft_check_error;
            view.onUpdateEnded(false, activity.getString(res));
        } else {
            // Value 0 shows 0%, 150 shows 50%, and anything above 200 is held at 100%.
            view.showUpdateProgress(value == 0 ? 0 : Math.min(value - 100, 100));
        }
    }

    @Override
    public void onPlatResult(PlatResult result) {
        // Other platform answers and failed queries are ignored.
        if (result.getPlatCmd() != PlatResult.PlatCmd.queryNewerVersion || result.getResponseCode() != 0) return;
        UpdateInfo2 info = ((QueryNewerVersionResult) result).getQueryVersionInfo();
        // The deviceId check keeps an answer for another device from arming the update on this
        // screen.
        if (info != null && info.hasNewer && TextUtils.equals(info.deviceId, deviceId)) {
            updateInfo = info;
            view.showNewVersion(info.versionName);
        }
    }
}
