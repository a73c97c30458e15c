/*
 * Adds a doorbell by joining the device's own access point, finding the device on the local
 * network, sending it the home Wi-Fi name and password, and then polling the platform until the
 * device reports online so it can be bound to the account. startAdd derives the access point name
 * and either asks the view to show a dialog (Android Q and later) or calls connectToApWifi, which
 * joins the access point itself. searchAndBindDevice runs the same search and configure steps
 * without joining the access point first. Both run on a TaskExecutor thread and stop early when
 * canSearch turns false. startScan, onPlatResult and run form a polling loop with a six-minute
 * timeout driven by the main handler. Progress is kept in the shared AddDeviceInfo singleton.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.gos.platform.api.result.CheckDeviceRegisterResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.lan.LanConnection;
import com.zaldefen.lan.LanDevice;
import com.zaldefen.lan.contact.DevType;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.manager.TaskExecutor;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ApScanManager;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.ToastUtil;
import com.zaldefen.ulifeplus.util.WifiHelper;
import app.debug.log.util.Logger;
import com.mobimax.mobicam.R;

import java.util.Arrays;
import java.util.List;

/**
 * Also serves as the Runnable for the registration timeout, so handler.removeCallbacks(this)
 * cancels exactly that timeout.
 */
public class AddDoorbellWifiScanPresenter extends BasePresenter<AddDoorbellWifiView> implements Runnable{

    /**
     * Bound to the Looper of the thread that builds the presenter; carries the registration
     * timeout and the delayed bind-success callback.
     */
    Handler    handler   = new Handler();
    /**
     * True from startScan until stopScan; while it is set, each offline registration reply
     * triggers another query.
     */
    boolean    scanning;
    WifiManager wifiManager;
    WifiHelper  wifiHelper;
    /**
     * Written by stopScan on one thread and read by the worker loops on another, hence volatile;
     * clearing it ends those loops at their next check.
     */
    volatile boolean canSearch = true;
    /**
     * Set only by the Q+ connect listener, and never cleared here once it is true.
     */
    volatile boolean wifiChanged = false;

    /**
     * Resets canSearch so that a new attempt can run after an earlier stopScan.
     */
    public void startAdd() {
        canSearch = true;
        view.showScanning();
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiHelper = new WifiHelper(wifiManager);
        AddDeviceInfo addInfo = AddDeviceInfo.getInfo();
        String uid = addInfo.devUid;
        String apSSID = "";
        // A UID of 24 or more characters uses its characters 8 to 23 (16 characters), a UID of 16
        // to 23 characters is rejected, and a shorter UID is used whole; a 28-character UID
        // therefore gives "GOS-" plus 16 characters.
        if(uid.length()>=24) {
            apSSID = "GOS-"+uid.substring(8,24);
        }else if(uid.length()>15) {
            ToastUtil.show(activity, "Wrong id length", Toast.LENGTH_LONG);
            return;
        }else {
            apSSID = "GOS-"+uid;
        }
        addInfo.apSSID = apSSID;

        // From Android Q the phone is joined through the view's dialog, and this method returns
        // without searching.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            view.showApDialog(addInfo.apSSID, 1);
        }else{
            connectToApWifi(addInfo.apSSID);
        }
    }


    // 连接ap热点
    private void connectToApWifi(final String wifiSSID) {
        // Runs on a worker thread because every step sleeps or blocks for seconds.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Drops the connection to any device found on an earlier attempt so that only this
                // run's search result is used.
                LanDevice lanDevice = AddDeviceInfo.getInfo().mLanDevice;
                if (lanDevice != null){
                    lanDevice.getConnection().releaseSyn();
                    AddDeviceInfo.getInfo().mLanDevice = null;
                }

                boolean isSetSuccess = false;
                boolean isLinkedWifi = false;
                int tryTimes = 12;
                boolean forgetNext = false;
                // Up to 12 rounds: 6 s each below Q (72 s at most), 12 s each from Q (144 s at
                // most).
                while (tryTimes>0 && canSearch){
                    tryTimes--;
                    long waitTime = 6000;
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                        // Below Q the rounds alternate between connect and forget, so a stale
                        // saved network is removed before the next connect.
                        if(forgetNext){
                            wifiHelper.forget(wifiSSID, "", WifiHelper.WifiCipher.WIFICIPHER_NOPASS);
                            forgetNext = false;
                        }else{
                            wifiHelper.connect(wifiSSID, "", WifiHelper.WifiCipher.WIFICIPHER_NOPASS);
                            forgetNext = true;
                        }
                        waitTime = 6000;
                    }else{
                        wifiHelper.connect(activity, wifiSSID, "", new WifiHelper.WifiChangeListener() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                wifiChanged = isSuccess;
                            }
                        });
                        waitTime = 12000;
                    }
                    SystemClock.sleep(waitTime);
                    String currentSSID =  WifiHelper.getCurrentSsid(activity);

                    Logger.debug("AddDoorbellWifiScanPresenter", "current wifi="+currentSSID);
                    // A successful Q+ listener result counts as joined even when the SSID that was
                    // read back differs.
                    if (TextUtils.equals(wifiSSID, currentSSID) || wifiChanged){
                        isLinkedWifi = true;
                        break;
                    }
                }

                // When the search was cancelled, the LAN loop below does not run, and the
                // canSearch check after it returns.
                if (!canSearch || isLinkedWifi){
                    AddDeviceInfo.getInfo().apSSID = wifiSSID;
                    // Ten 2 s searches (20 s) in general; on the one listed model, 24 searches of
                    // 5 s (120 s).
                    int tryCount = 10;
                    String mod = Build.MODEL;
                    if(mod.equals("XT1799-2")){
                        tryCount = 24;
                    }
                    // Must be paired with finishLanSearch, which runs after the loop however it
                    // ends.
                    ApScanManager.prepareLanSearch(activity);
                    while (tryCount>0 && canSearch){
                        tryCount--;
                        int timeOut = 2000;
                        if(mod.equals("XT1799-2")){
                            timeOut = 5000;
                        }
                        List<LanDevice> deviceList = LanConnection.searchLanDevice(DevType.ALL, timeOut);
                        Logger.debug("AddDoorbellWifiScanPresenter", "deviceList="+ Arrays.toString(deviceList.toArray()));
                        String addDevId = AddDeviceInfo.getInfo().devUid;
                        Logger.debug("AddDoorbellWifiScanPresenter", "addDevId="+addDevId);
                        boolean isFind = false;
                        for (LanDevice device : deviceList) {
                            Logger.debug("AddDoorbellWifiScanPresenter", "devid="+device.szDevID +"::"+addDevId);
                            if (TextUtils.equals(device.szDevID, addDevId)) {
                                isFind = true;
                                AddDeviceInfo.getInfo().mLanDevice = device;
                                // Stores the ID reported by the matched device; TextUtils.equals
                                // has already shown it equals devUid.
                                AddDeviceInfo.getInfo().devUid = device.szDevID;
                                break;
                            }
                        }
                        if (isFind){
                            break;
                        }
                    }
                    ApScanManager.finishLanSearch();
                }else{
                    view.showMessage(UlifeplusApp.instance.getString(R.string.ap_change_failed_));
                    return;
                }

                ///3、检测是否链接成功
                // 如果取消搜索，或则Activity被销毁了，直接返回
                if(activity==null||activity.isDestroyed()||!canSearch){
                    return;
                }
                if (AddDeviceInfo.getInfo().mLanDevice == null) {
                    Logger.debug("AddDoorbellWifiScanPresenter", "mLanDevice="+AddDeviceInfo.getInfo().mLanDevice+",isCanSearch="+canSearch);
                     view.showMessage(UlifeplusApp.instance.getString(R.string.db_connect_dev_failed));
                    return;
                }
                if (!canSearch){
                    Logger.debug("AddDoorbellWifiScanPresenter", "isCanSearch="+canSearch);
                    view.showMessage(UlifeplusApp.instance.getString(R.string.db_connect_dev_failed));
                    return;
                }
                boolean isSupportHardUnbind = AddDeviceInfo.getInfo().isSupportHardUnbind;
                boolean isUnbind = AddDeviceInfo.getInfo().isUnbind;
                if (AddDeviceInfo.getInfo().mLanDevice == null) {
                    if(activity!=null&&!activity.isDestroyed()){
                        view.showMessage(activity.getString(R.string.db_connect_dev_failed));
                        return;
                    }
                }
                int ybindflag = AddDeviceInfo.getInfo().mLanDevice.ybindFlag;
                // The device supports hard unbind, reports ybindFlag 0 and has not been unbound,
                // so the credentials step is skipped: the phone goes back to the home Wi-Fi and
                // the page closes.
                if (isSupportHardUnbind && ybindflag == 0 && !isUnbind) {
                    // 已重置功能并未进行解绑的门铃执行这个步骤
                    switchDeviceWifi();
                    view.finishPage();
                    return;
                }

                //6、配置wifi
                AddDoorbellWifiScanPresenter.this.lanDevice = AddDeviceInfo.getInfo().mLanDevice;
                LanConnection lanConnection = AddDoorbellWifiScanPresenter.this.lanDevice.getConnection();
                isSetSuccess = false;
                // With one try, the loop makes a single attempt; ensureApWifi runs first because
                // the phone may have dropped off the access point during the search.
                tryTimes = 1;
                while (tryTimes>0){
                    if(!ensureApWifi()){
                        return;
                    }
                    tryTimes--;
                    isSetSuccess = lanConnection.setDeviceWifiSyn(AddDeviceInfo.getInfo().ssid, AddDeviceInfo.getInfo().wifiPsw,1);
                    if(isSetSuccess){
                        break;
                    }
                }

                //7、设置成功，连接设备WiFi
                if (isSetSuccess) {
                    // Only once the phone is back on the home network can the platform query in
                    // startScan succeed.
                    if (switchDeviceWifi()) {
                        startScan();
                    } else {
                        view.showMessage(UlifeplusApp.instance.getString(R.string.db_dev_wifi_set_failed));
                    }
                } else {
                    Logger.debug("AddDoorbellWifiScanPresenter", "isSetWifiSucc="+isSetSuccess);
                    view.showMessage(UlifeplusApp.instance.getString(R.string.db_dev_wifi_set_failed));
                }
            }
        });
    }
    private LanDevice lanDevice;


    /**
     * Returns true at once if the phone is already on the access point; otherwise it makes up to 5
     * reconnects of 4 s each (about 20 s), stopping early if the activity is finishing, and shows
     * an error on failure.
     */
    private boolean ensureApWifi(){
        String wifiSSID = AddDeviceInfo.getInfo().apSSID;
        int trys = 5;
        boolean isLinkedWifi = false;
        String currentSSID = WifiHelper.getCurrentSsid(activity);
        Logger.debug("AddDoorbellWifiScanPresenter", "setWifi current wifi="+currentSSID+",wifiSSID="+wifiSSID);
        if(!TextUtils.equals(wifiSSID, currentSSID)){
            while (trys>0 && activity!=null&&!activity.isFinishing()){
                trys--;
                boolean hasChange = wifiHelper.connect(wifiSSID, "", WifiHelper.getCipher(activity, wifiSSID));
                SystemClock.sleep(4000);
                currentSSID = WifiHelper.getCurrentSsid(activity);
                Logger.debug("AddDoorbellWifiScanPresenter", "setWifi current wifi="+currentSSID+",hasChange="+hasChange);
                if (TextUtils.equals(wifiSSID, currentSSID)){
                    isLinkedWifi = true;
                    break;
                }
            }
        }else{
           isLinkedWifi = true;
        }
        if(!isLinkedWifi){
            view.showMessage(UlifeplusApp.instance.getString(R.string.db_dev_change_ap_wifi_failed));
            return false;
        }
        return true;
    }

    /**
     * Up to 5 attempts of 3 s each; an attempt succeeds only if connect returns true and the
     * current SSID equals the home SSID. Returns false if the activity is gone or finishing.
     */
    public boolean switchDeviceWifi(){
        int trys = 5;
        boolean isLinkedWifi = false;
        while (trys>0&&activity!=null&&!activity.isFinishing()){
            trys--;
            boolean changed = wifiHelper.connect(AddDeviceInfo.getInfo().ssid, AddDeviceInfo.getInfo().wifiPsw, WifiHelper.getCipher(activity, AddDeviceInfo.getInfo().ssid));
            SystemClock.sleep(3000);
            String currentSSID = WifiHelper.getCurrentSsid(activity);
            Logger.debug("AddDoorbellWifiScanPresenter", "setWifi_change current wifi="+currentSSID+",hasChange="+changed);
            if (changed && TextUtils.equals(currentSSID, AddDeviceInfo.getInfo().ssid)){
                isLinkedWifi = true;
                break;
            }
        }
        return isLinkedWifi;
    }
    /**
     * Removes every pending runnable, which includes both the timeout and the delayed bind-success
     * report.
     */
    public void clearCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDevResult(String uid, DevResult devResult) {

    }
    /**
     * Bind and force-unbind replies that succeed return early, as does every registration reply;
     * only failed bind or unbind replies reach the error toast at the end.
     */
    @Override
    public void onPlatResult(PlatResult platResult) {
        PlatResult.PlatCmd plat = platResult.getPlatCmd();
        int errorCode = platResult.getResponseCode();
        boolean isBindSuccess = false;
        if (PlatResult.PlatCmd.bindSmartDevice == plat) {
            if(errorCode == 0){
                // The success report waits 8 s; clearCallbacks cancels it if called before then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(UlifeplusApp.instance.getString(R.string.bind_dev_success));
                        AddDeviceInfo.release();
                        view.onBindResult(true);
                    }
                }, 8000);
                return;
            }
        } else if (PlatResult.PlatCmd.forceUnbindDevice == plat) {
            // Both 0 and -10093 are treated as success here, and the flow goes on to the bind
            // request.
            if(errorCode == 0||errorCode== -10093){
                view.showConnecting();
                String devName = AddDeviceInfo.getInfo().devName;
                int devType = AddDeviceInfo.getInfo().devType;
                if (TextUtils.isEmpty(devName)) {
                    devName = AppUtil.formatName(UlifeplusApp.instance.getString(R.string.wifi_station));
                }
                appSettings.bindSmartDevice(AddDeviceInfo.getInfo().devUid, true, devName, devType);
                return;
            }
        } else if (PlatResult.PlatCmd.checkDeviceRegister == plat) {
            // The cast depends on checkDeviceRegister replies arriving as
            // CheckDeviceRegisterResult.
            boolean online = ((CheckDeviceRegisterResult) platResult).isOnline;
            if (online) {
                // The device is online, so the timeout is cancelled and polling ends.
                handler.removeCallbacks(this);
                stopScan();
                // Such a device is force-unbound first, and the reply to that request starts the
                // bind in the branch above.
                if (AddDeviceInfo.getInfo().isSupportHardUnbind && !AddDeviceInfo.getInfo().isUnbind) {
                    appSettings.forceUnbindDevice(AddDeviceInfo.getInfo().devUid);
                    return;
                }
                view.showConnecting();
                String devName = AddDeviceInfo.getInfo().devName;
                int devType = AddDeviceInfo.getInfo().devType;
                if (TextUtils.isEmpty(devName)) {
                    devName = AppUtil.formatName(UlifeplusApp.instance.getString(R.string.wifi_station));
                }
                appSettings.bindSmartDevice(AddDeviceInfo.getInfo().devUid, true, devName, devType);
            } else {
                // Re-queries straight away with no delay, so polling lasts until the device is
                // online or stopScan clears scanning.
                if (scanning) {
                    appSettings.checkDeviceRegister(AddDeviceInfo.getInfo().devUid);
                }
            }
            return;
        } else {
            return;
        }

        // isBindSuccess is never set to true, so this path always reports failure, with the
        // message for the error code.
        showToast(ErrorMessages.getMessage(errorCode));
        view.onBindResult(isBindSuccess);
    }



    /**
     * 连接ap后开始查找设备，直到链接上我们要添加的设备
     */
    public void searchAndBindDevice() {
        // Skips joining the access point, goes straight to the LAN search, and passes control to
        // view.onDeviceWifiSet instead of switching Wi-Fi itself.
        canSearch = true;
        wifiHelper = new WifiHelper((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LanDevice lastDevice = AddDeviceInfo.getInfo().mLanDevice;
                if (lastDevice != null){
                    // A device found on an earlier attempt counts only if this search finds it again.
                    lastDevice.getConnection().releaseSyn();
                    AddDeviceInfo.getInfo().mLanDevice = null;
                }
                // The same budget as in connectToApWifi: 20 s in general, 120 s on the one listed
                // model.
                int tryCount = 10;
                String mod = Build.MODEL;
                if(mod.equals("XT1799-2")){
                    tryCount = 24;
                }
                ApScanManager.prepareLanSearch(activity);
                boolean isFind = false;
                while (tryCount>0 && canSearch){
                    tryCount--;
                    int timeOut = 2000;
                    if(mod.equals("XT1799-2")){
                        timeOut = 5000;
                    }
                    List<LanDevice> deviceList = LanConnection.searchLanDevice(DevType.ALL, timeOut);
                    Logger.debug("AddDoorbellWifiScanPresenter", "deviceList="+ Arrays.toString(deviceList.toArray()));
                    String addDevId = AddDeviceInfo.getInfo().devUid;
                    Logger.debug("AddDoorbellWifiScanPresenter", "addDevId="+addDevId);
                    isFind = false;
                    for (LanDevice device : deviceList) {
                        Logger.debug("AddDoorbellWifiScanPresenter", "devid="+device.szDevID +"::"+addDevId);
                        if (TextUtils.equals(device.szDevID, addDevId)) {
                            isFind = true;
                            AddDeviceInfo.getInfo().mLanDevice = device;
                            AddDeviceInfo.getInfo().devUid = device.szDevID;
                            break;
                        }
                    }
                    if (isFind){
                        break;
                    }
                }
                ApScanManager.finishLanSearch();

                // 如果取消搜索关闭了页面，直接返回
                if(activity==null||activity.isDestroyed()||!canSearch){
                    return;
                }
                if (AddDeviceInfo.getInfo().mLanDevice == null) {
                    Logger.debug("AddDoorbellWifiScanPresenter", "mLanDevice="+AddDeviceInfo.getInfo().mLanDevice+",isCanSearch="+canSearch);
                    view.showMessage(UlifeplusApp.instance.getString(R.string.db_connect_dev_failed));
                    return;
                }
                boolean isSupportHardUnbind = AddDeviceInfo.getInfo().isSupportHardUnbind;
                boolean isUnbind = AddDeviceInfo.getInfo().isUnbind;

                if (AddDeviceInfo.getInfo().mLanDevice == null) {
                    if(activity!=null&&!activity.isDestroyed()){
                        view.showMessage(activity.getString(R.string.db_connect_dev_failed));
                        return;
                    }
                }
                int ybindflag = AddDeviceInfo.getInfo().mLanDevice.ybindFlag;
                // Same hard-unbind shortcut as in connectToApWifi: the phone rejoins the home
                // Wi-Fi and the page closes, without sending credentials.
                if (isSupportHardUnbind && ybindflag == 0 && !isUnbind) {
                    // 已重置功能并未进行解绑的门铃执行这个步骤
                    switchDeviceWifi();
                    view.finishPage();
                    return;
                }

                //6、配置wifi
                lanDevice = AddDeviceInfo.getInfo().mLanDevice;
                LanConnection lanConnection = lanDevice.getConnection();
                boolean isSetSuccess = false;
                int tryTimes = 1;
                while (tryTimes>0){
                    if(!ensureApWifi()){
                        return;
                    }
                    tryTimes--;
                    isSetSuccess = lanConnection.setDeviceWifiSyn(AddDeviceInfo.getInfo().ssid, AddDeviceInfo.getInfo().wifiPsw,1);
                    if(isSetSuccess){
                        break;
                    }
                }

                //7、设置成功，连接设备WiFi
                if (isSetSuccess) {
                    // The view decides the next step, since this flow neither switches Wi-Fi nor
                    // starts registration polling.
                    view.onDeviceWifiSet();
                } else {
                    Logger.debug("AddDoorbellWifiScanPresenter", "isSetWifiSucc="+isSetSuccess);
                    view.showMessage(UlifeplusApp.instance.getString(R.string.db_dev_wifi_set_failed));
                }
            }
        });

    }

    /**
     *  函数功能：添加设备的时候，需要扫描设备，用以判断是否可以绑定设备
     */
    public void startScan() {
        Logger.debug("AddDoorbellWifiScanPresenter", "startScan");
        // The scanning guard stops repeated calls from stacking timeouts or parallel query chains.
        // The timeout is 6 × 60 × 1000 = 360000 ms.
        if (!scanning) {
            scanning = true;
            handler.postDelayed(this, 6 * 60 * 1000);
            appSettings.checkDeviceRegister(AddDeviceInfo.getInfo().devUid);
        }
    }

    public void stopScan() {
        // Clears canSearch even when no scan is running, so it also stops the worker loops.
        canSearch = false;
        if (scanning) {
            Logger.log("scan", "stopScan");
            handler.removeCallbacks(this);
            scanning = false;
        }
    }

    @Override
    public void run() {
        stopScan();
        view.showRetry();
    }
}
