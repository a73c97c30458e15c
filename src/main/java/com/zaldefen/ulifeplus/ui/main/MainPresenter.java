/*
 * Keeps the main device list in step with platform and device-connection results and pushes each
 * change to the view. onPlatResult and onDevResult read and update the shared DeviceManager
 * singleton. For devices of type 2 they step through disconnect, channel-count query, channel
 * creation and reconnect. The presenter is also a Runnable posted on a main-thread Handler, so a
 * device refresh runs 5 s after a status notification or a network loss. onNetworkChanged,
 * onDestroy and exitApp cancel or replace that pending run. The flags firstCheck and firstRefresh
 * skip the first network callback and the first status notification.
 */
package com.zaldefen.ulifeplus.ui.main;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import platform.sdk.api.model.entity.AppVersionInfo;
import app.platform.client.core.model.ReportedSubDevice;

import com.gos.platform.api.result.CheckAppVersionResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.QuerySubDevReportResult;
import com.gos.platform.api.result.UnbindSmartDeviceResult;
import com.gos.platform.device.result.ConnectResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetDevCapabilityResult;
import com.gos.platform.device.result.GetDevChnNumResult;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.UpdateInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.manager.TaskExecutor;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.DevCapParser;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.NetworkUtil;
import com.zaldefen.ulifeplus.ui.update.UpdateActivity;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MainPresenter extends BasePresenter<DeviceListView> implements Runnable {

    /**
     * Starts at 0, so on the first back press the elapsed time is always above 2000 ms and a toast
     * is shown instead of exiting.
     */
    long lastBackPressTime = 0;
    /**
     * True until the first network callback of type -1, 0 or 1. That callback only clears the flag
     * and neither updates the view nor refreshes.
     */
    boolean firstCheck = true;
    boolean firstRefresh = true;
    /**
     * Bound to the main looper, so run() executes on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Always reset to 0 before use, so only the first device of the list is asked for its channel
     * count.
     */
    int currentIndex = 0;


    /**
     * Dispatches on the platform command. Several branches act only when the response code is 0,
     * while modifyDeviceAttr passes every code, including 0, on to the view.
     */
    @Override
    public void onPlatResult(PlatResult platRsp) {
        List<Device> devices;
        final int responseCode = platRsp.getResponseCode();
        PlatResult.PlatCmd cmd = platRsp.getPlatCmd();
        if (PlatResult.PlatCmd.unbindSmartDevice == cmd) {
            // A failed unbind leaves the list untouched.
            if (responseCode != 0) return;
            String uid = ((UnbindSmartDeviceResult) platRsp).getUnbindDeviceId();
            Device device = DeviceManager.getInstance().getDevice(uid);
            DeviceManager.getInstance().removeDevice(device);
            devices = DeviceManager.getInstance().getDevices();
            Collections.sort(devices);
            view.showDevices(devices);
        } else if (PlatResult.PlatCmd.bindSmartDevice == cmd) {
            if (responseCode == 0) {
                //绑定成功刷新列表
                appSettings.refresh();
            }
        } else if (PlatResult.PlatCmd.modifyDeviceAttr == cmd) {
            view.showErrorCode(responseCode);
        } else if (PlatResult.PlatCmd.appGetSubDeviceList == cmd
                || PlatResult.PlatCmd.getPinPortStatus == cmd) {
            if (0 == responseCode) {
                devices = DeviceManager.getInstance().getDevices();
                view.showDevices(devices);
            }
        } else if (PlatResult.PlatCmd.getDeviceList == cmd) {
            List<Device> devs = DeviceManager.getInstance().getDevices();
            if (0 == responseCode) {
                Collections.sort(devs);
                view.showDevices(devs);
                // For each online device of type 2: mark it offline, set its channel state to 0
                // and disconnect channel 0. Its channel state then starts again from 0 when later
                // connection results arrive in onDevResult.
                for (Device item : devs) {
                    Logger.debug("Main", "--" + item);
                    if (item.isPlatDevOnline() && item.deviceType == 2) {
                        item.getConnection().setListener(this);
                        DeviceManager.getInstance().getDevice(item.deviceUid).setOnline(false);
                        DeviceManager.getInstance().getDevice(item.deviceUid).setCreateChn(0);
                        DeviceManager.getInstance().getDevice(item.deviceUid).getConnection().disconnect(0);
                    }
                    // An online device whose sDevCap is empty or shorter than 2 characters and
                    // that has no parsed capability gets a capability request on channel 0. The
                    // answer arrives in onDevResult, which parses and saves it.
                    if (item.isPlatDevOnline())
                        if (TextUtils.isEmpty(item.sDevCap) || item.sDevCap.length() < 2)
                            if (item.getDevCap() == null) {
                                item.getConnection().setListener(this);
                                item.getConnection().getDevCapability(0);
                            }
                }
                // Only for oemType 9 or 26. The size check keeps an empty list from throwing, and
                // the reply is handled in the getDevChnNum branch of onDevResult.
                if (UlifeplusApp.oemType == 9 || UlifeplusApp.oemType == 26) {
                    currentIndex = 0;
                    if (currentIndex < devs.size())
                        devs.get(currentIndex).getConnection().requestChannelNum(0);
                }
            } else {
                // After a failed fetch with no network, every device is marked offline on the
                // platform side, but only when the list is not empty. Load-more is enabled only
                // when the list is empty.
                boolean emptyDevices = devs.size() == 0;
                //平台拉取列表失败，网络不可用，则显示其他状态为离线
                if (!NetworkUtil.isConnected(activity) && !emptyDevices) {
                    List<Device> allDevices = DeviceManager.getInstance().getDevices();
                    for (Device device : allDevices) {
                        device.setPlatDevOnline(false);
                    }
                }
                view.setLoadMoreEnabled(emptyDevices);
            }
        } else if (PlatResult.PlatCmd.checkAppVersion == cmd) {
            /**
             * 版本升级返回结果，根据返回结果判断是否需要升级
             */
            if (0 == responseCode) {
                CheckAppVersionResult checkAppVersionRsp = (CheckAppVersionResult) platRsp;
                Logger.debug("MainPresenter", "CheckAppVersionResult=" + checkAppVersionRsp.toString());
                AppVersionInfo appVersion = checkAppVersionRsp.getAppVersion();
                Logger.debug("MainPresenter", "appVersion=" + appVersion.toString());
                final UpdateInfo updateInfo = UpdateInfo.getInstance();
                updateInfo.setApkUrl(appVersion.apkUrl);//升级地址
                updateInfo.setNewVersionName(appVersion.versionName);//新版本名称
                updateInfo.setNewVersionCode(appVersion.versionCode);//新版本号
                updateInfo.setUpdateContent(appVersion.updateContent);//升级说明
                // An upgrade is offered only when the server's version code is greater than the
                // installed one. For example, 42 against an installed 41 is an upgrade, while 41
                // against 41 is not.
                boolean isUpgrade = updateInfo.getNewVersionCode() > AppUtil.getVersionCode(activity);
                if (isUpgrade) {
                    // The MD5 is fetched over HTTP, which Android does not allow on the main
                    // thread, so the fetch runs on the task executor.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            updateInfo.setAutoUpdate(false);
                            updateInfo.setMd5(fetchRemoteMd5(updateInfo.getApkUrl()));
                            Logger.debug("MainPresenter", "updateInfo.getMd5()=" + updateInfo.getMd5());
                            // An empty result means the header was missing or the request failed,
                            // and in that case no update screen is opened.
                            if (!TextUtils.isEmpty(updateInfo.getMd5()))
                                UpdateActivity.start(activity, updateInfo);
                        }
                    });
                }
                view.setRefreshing(isUpgrade);
            } else {
                Logger.debug("MainPresenter", "error msg=" + ErrorMessages.getMessage(responseCode));
            }
        } else if (PlatResult.PlatCmd.NotifyDeviceStatus == cmd) {
            // For each type-2 device the presenter becomes the connection listener. If the device
            // is online on the platform and connected, it reconnects unless its channel state is
            // already 9. If it is online but not connected, it is marked offline and channel 0 is
            // disconnected. If it is offline on the platform, its channel state is reset to 0.
            List<Device> allDevices = DeviceManager.getInstance().getDevices();
            for (Device item : allDevices) {
                if (item.deviceType == 2) {
                    item.getConnection().setListener(this);
                    if (item.isPlatDevOnline()) {
                        if (item.getConnection().isConnected()) {
                            if (item.createChn != 9) {
                                item.getConnection().connect();
                            }
                        } else {
                            item.setOnline(false);
                            item.getConnection().disconnect(0);
                        }
                    } else {
                        (DeviceManager.getInstance().getDevice(item.deviceUid)).setCreateChn(0);
                    }
                }
            }
            if (allDevices.size() != 0) {
                Collections.sort(allDevices);
                view.appendDevices(allDevices);
            }
            // From the second notification on, any pending run is removed before a new one is
            // posted, so at most one refresh is waiting, 5 s after the latest notification.
            if (!firstRefresh) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            }
            firstRefresh = false;
        } else if (PlatResult.PlatCmd.queryNewerVersion == cmd) {
            if (0 == responseCode) {
                view.showNewerVersion();
            }
        } else if (PlatResult.PlatCmd.querySubDevReport == cmd) {
            /**
             * 子设备被绑定通知。
             * 检查本地设备列表中是否存在子设备，若不存在就添加
             * A gateway that is not in the local list is skipped.
             */
            QuerySubDevReportResult querySubDevReportResult = (QuerySubDevReportResult) platRsp;
            // The list is checked before the gateway lookup, so an empty report returns without
            // touching DeviceManager.
            if (0 != responseCode) {
                return;
            }
            List<ReportedSubDevice> addSubDevs = querySubDevReportResult.subDevList;
            if (addSubDevs == null || addSubDevs.isEmpty()) return;
            if (querySubDevReportResult.subDevList == null
                    || querySubDevReportResult.subDevList.isEmpty()) return;
            Iterator<ReportedSubDevice> iterator = querySubDevReportResult.subDevList.iterator();
            // A gateway that is not in the local list is skipped, and none of its reported
            // sub-devices are added.
            Device gw = DeviceManager.getInstance().getDevice(querySubDevReportResult.deviceId);
            if (gw == null) return;
            while (iterator.hasNext()) {
                ReportedSubDevice subDev = iterator.next();
                // Only sub-devices the gateway does not already hold are added, named "DB"
                // followed by the channel number, so channel 3 becomes "DB3".
                if (gw.findSubDeviceBySubDevId(subDev.subId) == null) {
                    appSettings.addSubDevice(
                            querySubDevReportResult.deviceId,
                            subDev.subId,
                            "DB" + subDev.chnNum,
                            subDev.chnNum);
                }
            }
        }
    }

    /**
     * Sends a GET to remoteUrl and returns the Content-MD5 response header in upper case, so
     * "ab12" becomes "AB12". It returns "" when the header is absent or empty, when the URL is
     * malformed, or when the connection fails. The response body is never read.
     */
    private String fetchRemoteMd5(String remoteUrl) {
        try {
            URL url = new URL(remoteUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            String contentMd5 = conn.getHeaderField("Content-MD5");
            if (TextUtils.isEmpty(contentMd5)) {
                contentMd5 = "";
            } else {
                contentMd5 = contentMd5.toUpperCase();
            }
            conn.disconnect();
            return contentMd5;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Capability results are saved for any known device. Connection, channel-creation and
     * channel-count results are used only for devices of type 2. The null check on device also
     * covers the repeated getDevice(uid) calls below.
     */
    @Override
    public void onDevResult(String uid, DevResult devRsp) {
        Device device;
        DevResult.DevCmd cmd = devRsp.getDevCmd();
        device = DeviceManager.getInstance().getDevice(uid);
        if (DevResult.DevCmd.getDevCapability == cmd && devRsp.getResponseCode() == 0 && device != null) {
            device.saveDevCap(DevCapParser.parse(uid, (GetDevCapabilityResult) devRsp));
            view.hideLoading();
        }
        List<Device> devices = DeviceManager.getInstance().getDevices();
        if (device != null && device.deviceType == 2) {
            // A connect result with status 0 leads to another connect() call on the same
            // connection.
            if (DevResult.DevCmd.connect == cmd) {
                if (((ConnectResult) devRsp).getConnectStatus() == 0) {
                    DeviceManager.getInstance().getDevice(uid).getConnection().connect();
                }
            } else if (DevResult.DevCmd.createDevChn == cmd) {
                // The response code is stored as the channel state. 9 keeps the device and
                // refreshes the view, and any other code resets it to offline with state 0 and
                // channel 0 disconnected.
                int responseCode = devRsp.getResponseCode();
                DeviceManager.getInstance().getDevice(uid).setCreateChn(responseCode);
                if (responseCode == 9) {
                    view.appendDevices(devices);
                } else {
                    DeviceManager.getInstance().getDevice(uid).setOnline(false);
                    DeviceManager.getInstance().getDevice(uid).setCreateChn(0);
                    DeviceManager.getInstance().getDevice(uid).getConnection().disconnect(0);
                }
            } else if (DevResult.DevCmd.getDevChnNum == cmd) {
                GetDevChnNumResult getDevChnNumResult = (GetDevChnNumResult) devRsp;
                // Example: a channel count of 9 calls createChannel(9). Its createDevChn reply of
                // 9 sets the state to 9, and from then on repeated count replies are ignored here
                // and reconnects are skipped on status notifications.
                if (DeviceManager.getInstance().getDevice(uid).createChn == 9) return;
                if (getDevChnNumResult.getDevChnNum() == 9) {
                    DeviceManager.getInstance().getDevice(uid).getConnection().createChannel(getDevChnNumResult.getDevChnNum());
                } else {
                    DeviceManager.getInstance().getDevice(uid).setOnline(false);
                    DeviceManager.getInstance().getDevice(uid).setCreateChn(0);
                    DeviceManager.getInstance().getDevice(uid).getConnection().disconnect(0);
                }
            }
        }
    }

    /**
     * Removing the pending run keeps a refresh from firing after the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(this);
    }

    @Override
    public void onNetworkChanged(int networkType) {
        List<Device> devices = DeviceManager.getInstance().getDevices();
        if (networkType == -1) {
            //未连接到网络，将当前设备列表都设置为不在线
            for (Device device : devices) {
                device.setOnline(false);
                device.setPlatDevOnline(false);
                if (device.deviceType == 2) {
                    device.createChn = 0;
                }
            }
            if (!firstCheck) {
                Logger.debug("Main", "----net-11----");
                view.appendDevices(devices);
                handler.postDelayed(this, 5000);
            }
        } else if (networkType == 0 || networkType == 1) {
            if (!firstCheck && !AddDeviceInfo.isAddByAp) {
                Logger.debug("Main", "----net-22----");
                handler.removeCallbacks(this);
                appSettings.refresh();
            }
        } else {
            return;
        }
        firstCheck = false;
    }

    //两次返回间隔超过2秒时提示，否则退出App
    public boolean onBackPressed() {
        // Example: a press at time t shows the toast. A second press at t+1500 ms exits, while one
        // at t+2500 ms shows the toast again and restarts the window. It returns true only when
        // the app is exiting.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(activity.getString(R.string.exit_tip));
            return false;
        }
        appSettings.exitApp(activity, true);
        return true;
    }

    public void restartIfAutoUpdate() {
        if (UpdateInfo.getInstance().isAutoUpdate()) {
            appSettings.restartApp("", activity.getPackageName());
        }
    }

    public void exitApp() {
        // onDestroy follows so that a pending refresh does not run after the exit request.
        appSettings.exitApp(activity, false);
        onDestroy();
    }

    public void refreshDevices() {
        // While a device is being added by AP, no refresh is requested.
        if (!AddDeviceInfo.isAddByAp) {
            appSettings.refresh();
        }
    }

    @Override
    public void run() {
        int networkType = NetworkUtil.getNetworkType(activity);
        if (networkType == 0 || networkType == 1) {
            if (!AddDeviceInfo.isAddByAp) {
                appSettings.refresh();
            }
        }
    }

}
