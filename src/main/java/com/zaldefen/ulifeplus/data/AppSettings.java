package com.zaldefen.ulifeplus.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.platform.client.PlatformClient;
import app.platform.client.ServerTypeConfig;
import app.platform.client.core.model.SubDevInfo;
import app.platform.client.model.ServerInfo;
import app.platform.client.view.PlayView;
import app.platform.core.executor.ExecutorProvider;

import b.c.b.a.h.a_2;

import com.gos.platform.api.jni.PlatformSession;
import com.gos.platform.api.request.BaseRequest;
import com.gos.platform.api.result.AppGetSubDeviceListResult;
import com.gos.platform.api.result.NotifyDeviceStatusResult;
import com.gos.platform.api.result.GetDeviceListResult;
import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.NetConnectResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.UserInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's settings and its access to the platform. Each request goes out through PlatformClient
 * (or, for the cloud service, which PlatformClient does not cover, straight through the platform
 * session); replies reach every PlatformClient listener on the main thread. This object hears them
 * first: it keeps the session state (connection, user, device list) and passes each reply on to
 * its own listeners. getInstance() returns null while the app is not up.
 */
public class AppSettings implements PlayView {
    /** the push service that gave pushToken: 2 FCM, 3 JPush */
    public static int pushChannel;
    public static String pushToken;
    /** the session server's address is known, so a login can go straight to it */
    public static boolean useCms;
    /** false once the server was switched in this run */
    public static boolean firstRun = true;

    private static final String OS = "android";
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final PlatformClient client = PlatformClient.getInstance();
    private final List<PlayView> listeners = new CopyOnWriteArrayList<PlayView>();
    /** names to give devices once their binding is confirmed, by uid */
    private final Map<String, String> bindNames = new ConcurrentHashMap<String, String>();
    private boolean connected;
    private boolean connecting;
    /** a login waiting for the session connection: user, password, encrypt flag */
    private String[] pendingLogin;
    private boolean pendingEnc;
    /** the app version is checked with the first device list a login asks for */
    private boolean checkVersion;

    private AppSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        client.addListener(this);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null && UlifeplusApp.instance != null) {
            instance = new AppSettings(UlifeplusApp.instance.getApplicationContext());
        }
        return instance;
    }

    /** The password as the platform expects it encrypted. */
    public static String encrypt(String text) {
        return PlatformClient.getInstance().encryptKey(text);
    }

    // ---- stored settings ----

    public void setPaidOrderId(String orderId) {
        prefs.edit().putString("paid_order_id", orderId).apply();
    }

    public void setFreeOrderId(String orderId) {
        prefs.edit().putString("free_order_id", orderId).apply();
    }

    public void saveAliPayResult(String info, String msg, String status) {
        prefs.edit().putString("alipay_result_info", info).putString("alipay_result_msg", msg)
                .putString("alipay_result_status", status).apply();
    }

    // ---- listeners ----

    public void addListener(PlayView listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PlayView listener) {
        listeners.remove(listener);
    }

    @Override
    public void onPlatResult(PlatResult result) {
        PlatCmd cmd = result.getPlatCmd();
        boolean ok = result.getResponseCode() == 0;
        if (cmd == PlatCmd.appGetBSAddress && ok) {
            useCms = true;
        } else if (cmd == PlatCmd.netConnect) {
            int status = ((NetConnectResult) result).getConnectStatus();
            connecting = false;
            connected = status == 0 && ok;
            // sent even when the connection failed, so the caller hears the server's answer
            String[] login = pendingLogin;
            pendingLogin = null;
            if (login != null) client.login(login[0], login[1], OS, pendingEnc);
        } else if (cmd == PlatCmd.login && ok) {
            UlifeplusApp.instance.userInfo = new UserInfo(((LoginResult) result).userName);
            checkVersion = true;
            if (!TextUtils.isEmpty(pushToken)) registerPushToken(pushChannel, pushToken);
        } else if (cmd == PlatCmd.getDeviceList && ok) {
            DeviceManager.getInstance().setDevices(AppUtil.convertDevices(((GetDeviceListResult) result).getDeviceEntityList()));
            // a gateway's sub-devices come in a list of their own
            for (Device device : DeviceManager.getInstance().getDevices()) {
                if (device.isMultiSplit) client.getSubDeviceList(device.deviceUid);
            }
        } else if (cmd == PlatCmd.NotifyDeviceStatus) {
            // the screens read the new state from the device when they hear the notice
            NotifyDeviceStatusResult notice = (NotifyDeviceStatusResult) result;
            Device device = DeviceManager.getInstance().getDevice(notice.deviceId);
            if (device != null) device.setPlatDevOnline(notice.isOnline);
        } else if (cmd == PlatCmd.appGetSubDeviceList && ok) {
            AppGetSubDeviceListResult list = (AppGetSubDeviceListResult) result;
            Device gateway = DeviceManager.getInstance().getDevice(list.deviceId);
            if (gateway != null && list.subDevList != null) {
                List<Device.SubDevice> subs = Collections.synchronizedList(new ArrayList<Device.SubDevice>());
                for (SubDevInfo info : list.subDevList) {
                    Device.SubDevice sub = new Device.SubDevice();
                    sub.devId = list.deviceId;
                    sub.subId = info.subId;
                    sub.subDevName = info.subDevName;
                    sub.chnNum = info.chnNum;
                    sub.isOnline = info.onlineStatus == 1;
                    subs.add(sub);
                }
                gateway.subDevList = subs;
            }
        } else if (cmd == PlatCmd.bindSmartDevice && ok) {
            for (Map.Entry<String, String> e : bindNames.entrySet()) {
                client.modifyDeviceAttr(e.getKey(), e.getValue(), null, null);
            }
            bindNames.clear();
        }
        for (PlayView l : listeners) {
            l.onPlatResult(result);
        }
    }

    // ---- session ----

    /** Asks the BS server where the session servers are. */
    public boolean getBSAddress() {
        return client.getBSAddress(userName(), context.getPackageName());
    }

    /** Logs in on the session server, connecting to it first when needed. */
    public boolean loginCms(String user, String pwd, String code, boolean enc) {
        if (connected) {
            return client.login(user, pwd, OS, enc);
        }
        pendingLogin = new String[]{user, pwd};
        pendingEnc = enc;
        if (!connecting) {
            connecting = client.connectNet(3);
        }
        return connecting;
    }

    /** Logs in with saved credentials; the server is the one the last BS reply gave. */
    public void login(String password, String user, String server, boolean enc) {
        loginCms(user, password, "", enc);
    }

    /**
     * Reloads the device list; DeviceManager holds it when the reply is passed on. The first reload
     * after a login also asks whether a newer app version is out.
     */
    public void refresh() {
        client.getDeviceList(userName());
        if (checkVersion) {
            checkVersion = false;
            client.checkAppVersion(context.getPackageName(), context.getPackageName());
        }
    }

    public void resume() {
        client.startHeartBeat();
        refresh();
    }

    public void stop() {
        client.stopHeartBeat();
        client.closeNet(3);
        connected = false;
        pendingLogin = null;
    }

    /**
     * Leaves the app; unless keepSession the user logs out: the session is closed, the user and the
     * saved login forgotten, and a screen it is called from makes way for the login screen.
     */
    public void exitApp(Context context, boolean keepSession) {
        if (!keepSession) {
            stop();
            UlifeplusApp.instance.userInfo = null;
            DeviceManager.getInstance().setDevices(null);
            PrefsUtil.put(PrefsUtil.PrefKey.IS_LOGGED_IN, false);
            PrefsUtil.put(PrefsUtil.PrefKey.loggedOut, true);
            PrefsUtil.put(PrefsUtil.PrefKey.encryptedPassword, "");
            if (context instanceof Activity) context.startActivity(new Intent(context, LoginActivityCM.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (context instanceof Activity) ((Activity) context).finishAffinity();
    }

    /** Starts the app anew: activity className of package pkg, or its launcher when empty. */
    public void restartApp(String className, String pkg) {
        Intent intent = TextUtils.isEmpty(className) ? context.getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent().setClassName(pkg, className);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void registerPushToken(int channel, String token) {
        if (UlifeplusApp.instance.userInfo == null) return;
        client.registPush(token, context.getPackageName(), userName(), client.getAccessToken(), Build.VERSION.RELEASE,
                Locale.getDefault().getCountry(), TimeZone.getDefault().getID());
    }

    /**
     * One day's messages: date is yyyyMMdd (local time), begMsgId -1 or the id to continue below.
     * The server sends pages of its own size.
     */
    public void getMsg(String date, String region, int begMsgId, int lastMsgId, int pageSize, a_2 type) {
        int begUtc = 0;
        try {
            begUtc = (int) (new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        client.getMsg(context.getPackageName(), userName(), Locale.getDefault().getLanguage(), region,
                TimeZone.getDefault().getID(), begMsgId, begUtc, begUtc == 0 ? 0 : begUtc + 86399, type.value);
    }

    // ---- devices ----

    public void checkDeviceRegister(String uid) {
        client.checkDeviceRegister(uid, String.valueOf(AddDeviceInfo.getInfo().devType));
    }

    public void checkDeviceBindStatus(String uid) {
        client.checkDevcieBindStatus(userName(), uid);
    }

    /** Binds the device to the user (or, not as owner, as a share) and then gives it the name. */
    public void bindSmartDevice(String uid, boolean isOwner, String name, int devType) {
        if (!TextUtils.isEmpty(name)) bindNames.put(uid, name);
        client.bindSmartDevice(userName(), uid, !isOwner, client.getAccessToken(), devType, userName(),
                TimeZone.getDefault().getID(), "");
    }

    public void forceUnbindDevice(String uid) {
        client.forceUnbindDevice(uid);
    }

    public void unbindSmartDevice(String devId, boolean isOwner) {
        client.unbindSmartDevice(userName(), devId, !isOwner);
    }

    /** A device changed on the platform: the list is read again. */
    public void updateDevice(String uid, boolean isOwn) {
        refresh();
    }

    /** Asks for the IoT tasks a gateway runs. */
    public void queryIotDevices(String uid) {
        client.getSceneTaskList(userName(), uid);
    }

    public void queryNewerVersion(String devId, String v1, String v2, String v4, String v3, String hardware) {
        client.queryNewerVersionUPS(devId, v1, v2, v4, v3, hardware);
    }

    public void addSubDevice(String gatewayId, String subId, String name, int chnNum) {
        client.addSubDevice(gatewayId, subId, name, chnNum);
    }

    public void modifySubDeviceName(String gatewayId, int chnNum, String name) {
        client.modifySubDeviceName(gatewayId, chnNum, name);
    }

    public void querySubDevReport(String gatewayId) {
        client.querySubDevReport(gatewayId);
    }

    public void deleteSubDevice(String gatewayId, String subId) {
        client.deleteSubDevice(gatewayId, subId);
    }

    public void getSubDevListRecord(String devId) {
        client.getSubDevListRecord(devId, "");
    }

    // ---- cloud service ----

    public void getCloudCurrentService(String devId) {
        sendCloud(new CloudRequest(PlatCmd.getCloudCurrentService, devId));
    }

    public void getCloudstoreService(String devId) {
        sendCloud(new CloudRequest(PlatCmd.getCloudstoreService, devId));
    }

    /** Moves the device's cloud service to another device. */
    public void transferCloudService(String devId, String targetDevId) {
        CloudRequest request = new CloudRequest(PlatCmd.transferCloudService, devId);
        request.targetDeviceId = targetDevId;
        sendCloud(request);
    }

    /** Gives the service up: a transfer to no device. */
    public void unbindCloudService(String devId) {
        transferCloudService(devId, null);
    }

    public void requestMenu(String devId, int seq) {
        CloudRequest request = new CloudRequest(PlatCmd.getCloudSetMenuInfo, devId);
        request.seq = seq;
        sendCloud(request);
    }

    /** The recordings of devId ("uid" or "uid/subId") between start and end (seconds). */
    public void download(String devId, int playType, long start, long end) {
        CloudRequest request = new CloudRequest(PlatCmd.getCloudStreamUrlList, devId);
        request.playType = playType;
        request.startTime = start;
        request.endTime = end;
        sendCloud(request);
    }

    /** The cloud alarm recordings of devId ("uid" or "uid/subId") between start and end (seconds). */
    public void getAllCloudAlarmVideoList(String devId, long start, long end) {
        CloudRequest request = new CloudRequest(PlatCmd.getAllCloudAlarmVideoList, devId);
        request.startTime = start;
        request.endTime = end;
        sendCloud(request);
    }

    /** An order of a cloud package for the device; the reply holds the order id. */
    public void createOrder(String devId) {
        sendCloud(new CloudRequest(PlatCmd.createOrder, devId));
    }

    /** Asks whether the order is paid. */
    public void queryOrder(String orderId) {
        CloudRequest request = new CloudRequest(PlatCmd.queryOrder, null);
        request.orderId = orderId;
        sendCloud(request);
    }

    private static class CloudRequest extends BaseRequest {
        final String userId = instance.userName();
        final String deviceId;
        String targetDeviceId;
        String orderId;
        Integer seq;
        Integer playType;
        Long startTime;
        Long endTime;

        CloudRequest(PlatCmd cmd, String deviceId) {
            super(cmd);
            this.deviceId = deviceId;
        }
    }

    /** Sent like PlatformClient's own requests: on its executor, to the session server. */
    private void sendCloud(final BaseRequest request) {
        ExecutorProvider.get().execute(new Runnable() {
            @Override
            public void run() {
                ServerInfo server = ServerTypeConfig.getInstance().getServerInfo(3);
                PlatformSession.getSession().NativeSendRequest(3, server == null ? "" : server.address,
                        server == null ? 0 : server.port, request.toJSON(), 10 * 1000, 0, 0);
            }
        });
    }

    private String userName() {
        UserInfo user = UlifeplusApp.instance.userInfo;
        return user != null ? user.userName : client.getUserName();
    }
}
