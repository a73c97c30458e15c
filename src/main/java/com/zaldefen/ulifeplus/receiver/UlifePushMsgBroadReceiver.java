/*
 * Handles alarm pushes from the push SDK's base receiver and the app's own notification click and
 * delete broadcasts. onAlarmReceived filters out alarms that are switched off, from unknown
 * devices or arriving on a redundant channel. It builds a PushMessage with display time, device or
 * sub-device name and, for IoT alarms, action details from per-device preferences, then saves it,
 * posts NotifyInfo, shows a notification and may open the door-call screen. The static alarmCounts
 * is shared by both paths: each shown alarm increments its uid's entry, and a click or delete
 * removes the entry named by NOTIFY_TAG.
 */
package com.zaldefen.ulifeplus.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sdk.push.core.common.type.PushType;
import sdk.push.core.client.entity.PushInfo;
import sdk.push.core.client.receiver.PushReceiverBase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.events.MessageEvent;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.util.AlarmUtils;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.NotificationHelper;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivityCM;
import com.zaldefen.ulifeplus.ui.cloud.play.TFPlayActivityCM;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.notification.IotPushActivity;
import com.zaldefen.ulifeplus.ui.notification.NotificationDetailActivityCM;
import com.zaldefen.ulifeplus.ui.play.PlayActivity;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UlifePushMsgBroadReceiver extends PushReceiverBase {

    /**
     * Per-uid count of alarms since the entry was last removed, passed to showNotification as the
     * count. For example, two alarms from one uid give 1, then 2.
     */
    public static Map<String, Integer> alarmCounts = new HashMap<>();

    @Override
    public void onAlarmReceived(Context context, PushInfo pushInfo) {
        Logger.debug("devAlarmInfo", "devAlarmInfo=" + pushInfo.toString());
        boolean notificationsOn = PrefsUtil.get(PrefsUtil.PrefKey.NOTIFICATION_SWITCH, true);
        boolean ifNotDevice = !DeviceManager.hasDevice(pushInfo.uid);
        // 仅在通知开关打开(默认 true)且设备存在时处理
        if (!notificationsOn || ifNotDevice) {
            return;
        }
        // FCM pushes are ignored when Google services are unavailable.
        if (pushInfo.pushType == PushType.FCM && !AppUtil.isGoogleServiceAvailable()) {
            return;
        }

        try {
            // A SERVER-type push is dropped whenever a non-empty FCM token can be fetched. Any
            // exception here is ignored and processing continues.
            if (pushInfo.pushType == PushType.SERVER && AppUtil.isGoogleServiceAvailable()) {
                String token = FirebaseInstanceId.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    return;
                }
            }
        } catch (Exception e) {

        }

        // A SERVER-type push is also dropped while push channel 2 or 3 is active with a token.
        // JPush's onRegister sets channel 3.
        if (pushInfo.pushType == PushType.SERVER && AppSettings.pushChannel == 2 && !TextUtils.isEmpty(AppSettings.pushToken)) {
            return;
        }

        if (pushInfo.pushType == PushType.SERVER && AppSettings.pushChannel == 3 && !TextUtils.isEmpty(AppSettings.pushToken)) {
            return;
        }
        Device device = DeviceManager.getInstance().getDevice(pushInfo.uid);
        if (device == null) {
            device = new Device(pushInfo.uid);
        }
        // Alarm type 30 only refreshes the device through AppSettings, and is neither stored nor
        // notified.
        if (pushInfo.alarmType == 30) {
            AppSettings.getInstance().updateDevice(device.deviceUid, device.isOwn);
            return;
        }

        PushStore store = PushStore.getInstance();
        if (store == null) {
            return;
        }

        PushMessage pushMsg = new PushMessage();
        pushMsg.alarmType = pushInfo.alarmType;

        try {
            // The display time comes from the timestamp in seconds ×1000, or from the url read as
            // seconds, or else from the current time. Any parse failure also falls back to the
            // current time, so "1600000000" gives 1600000000000 and "abc" gives now.
            if (!TextUtils.isEmpty(pushInfo.timestamp)) { // 当时间戳有值时使用时间戳
                pushMsg.tsDisplay = Long.parseLong(pushInfo.timestamp) * 1000;
            } else {
                if (TextUtils.isEmpty(pushInfo.url)) {
                    pushMsg.tsDisplay = System.currentTimeMillis();
                } else {
                    pushMsg.tsDisplay = Long.parseLong(pushInfo.url) * 1000;
                }
            }
        } catch (Exception e) {
            pushMsg.tsDisplay = System.currentTimeMillis();
        }

        pushMsg.tsArrived = System.currentTimeMillis();
        pushMsg.url = pushInfo.url;
        pushMsg.uid = pushInfo.uid;
        pushMsg.humitureValue = pushInfo.humitureValue;
        // An empty device name falls back to a preference keyed by the uid.
        pushMsg.name = TextUtils.isEmpty(device.deviceName) ? PrefsUtil.get(device.deviceUid, "")
                : device.deviceName;

        boolean isMultiSplit = PrefsUtil.get(pushInfo.uid + "_isMultiSplit", false);
        Logger.debug("push_msg", "receiveMsg >>> isMultiSplit=" + isMultiSplit);
        if (isMultiSplit) {
            Device.SubDevice subDevice = DeviceManager.getInstance().getSubDevice(pushInfo.uid, pushInfo.channel);
            // For split devices, the name comes from the sub-device on this channel, or else from
            // a preference keyed like uid + "_subDevChn=2_subDevName". Non-split devices always
            // get channel 0.
            pushMsg.name = (subDevice == null) ? PrefsUtil.get(pushInfo.uid + "_subDevChn=" + pushInfo.channel + "_subDevName", "") : subDevice.subDevName;
            pushMsg.channel = pushInfo.channel;
            pushMsg.subId = subDevice == null ? "" : subDevice.subId;
        } else {
            pushMsg.channel = 0;
        }
        Logger.debug("push_msg", "receiveMsg >>> pushMsg=" + pushMsg);
        // Incremented before the IoT check, so an IoT alarm that returns early still counts.
        int newValue = alarmCounts.get(pushMsg.uid) == null ? 0 : alarmCounts.get(pushMsg.uid);
        alarmCounts.put(pushMsg.uid, ++newValue);
        // IoT urls hold a yyyyMMddHHmmss time followed by a six-character action ID. A
        // 20-character url splits into its first 14 and last 6 characters. If the time fails to
        // parse, the earlier tsDisplay is kept.
        if (AppUtil.isIotAlarm(pushMsg.alarmType)) {
            int length = pushMsg.url.length();
            String time = pushMsg.url.substring(0, length - 6);
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date date = fmt.parse(time);
                pushMsg.tsDisplay = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String actionId = pushMsg.url.substring(length - 6);

            // The preference file named uid + "iot" maps actionId + ":type" and actionId +
            // ":name". An unknown type (-1) triggers a device query and drops this alarm;
            // otherwise the url is replaced by the type number.
            SharedPreferences sp = context.getSharedPreferences(pushMsg.uid + "iot", Context.MODE_PRIVATE);
            int type = sp.getInt(actionId + ":type", -1);
            String detail = sp.getString(actionId + ":name", null);
            pushMsg.detail = detail;
            pushMsg.subId = actionId;
            if (type == -1) {
                AppSettings.getInstance().queryIotDevices(pushMsg.uid);
                return;
            } else {
                pushMsg.url = type + "";
            }
        }
        // The message is saved before NotifyInfo is posted and the notification is shown, so the
        // stored list already contains it.
        store.save(pushMsg);
        EventBus.getDefault().post(new MessageEvent.NotifyInfo());
        Logger.print("push_msg", "uid = " + pushMsg.uid + ",id_code=" + device.hashCode() + ",count=" + newValue);
        // device.hashCode() is passed as the notification's identity for this device, together
        // with the running count.
        NotificationHelper.getInstance().showNotification(context, pushMsg, newValue, device.hashCode());
        // Door-call alarms also open the detail screen directly (show type 0x0B) when the device
        // allows it.
        if (pushMsg.alarmType == AlarmUtils.ALARM_DOOR_CALL && device.getPushDoorCallingEnable()) {
            Intent intent = new Intent(context, NotificationDetailActivityCM.class);
            intent.putExtra("EXTRA_PUSH_MSG", pushMsg);
            intent.putExtra("EXTRA_PUSH_SHOW_TYPE", 0X0B);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.print("push_msg", "action = " + action);
        // A click removes the tag's count, then chooses a destination in this order: user_type 12
        // goes to the main screen, alarm types 1000/1001 to the package order screen, IoT alarms
        // to IotPushActivity, and everything else to the detail screen.
        if (TextUtils.equals(action, "com.zaldefen.pushmsg.notify.clicked")) { // 点击预警推送到预警详情界面
            PushMessage pushMsg = (PushMessage) intent.getSerializableExtra("EXTRA_PUSH_MSG");
            String notifyTag = intent.getStringExtra("NOTIFY_TAG");
            Logger.print("push_msg", "notifyTag = " + notifyTag);
            if (!TextUtils.isEmpty(notifyTag)) {
                alarmCounts.remove(notifyTag);
            }
            Intent intentJump;
            if (pushMsg != null) {
                if (context.getResources().getInteger(R.integer.user_type) == 12) {
                    intentJump = new Intent(context, MainActivityCM.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (pushMsg.alarmType == 1000 || pushMsg.alarmType == 1001) {
                    intentJump = new Intent(context, PackageOrderActivityCM.class);
                    intentJump.putExtra("EXTRA_DEVICE_ID", pushMsg.uid);
                    intentJump.putExtra("EXTRA_PUSH_MSG", pushMsg);
                    intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (AppUtil.isIotAlarm(pushMsg.alarmType)) {
                    intentJump = new Intent(context, IotPushActivity.class);
                    intentJump.putExtra("EXTRA_PUSH_MSG", pushMsg);
                    intentJump.putExtra("EXTRA_DEVICE_ID", pushMsg.uid);
                    intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intentJump = new Intent();
                    intentJump.putExtra("EXTRA_PUSH_MSG", pushMsg);
                    intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This Device is built only to read productType and deviceUid for the
                    // branching below.
                    Device dev = new Device(pushMsg.uid,null,null);
                    if (dev.productType == 2) {
                        Device device = DeviceManager.getInstance().getDevice(pushMsg.uid);
                        // For these OEM types, alarm types 20 and 21 open nothing. With a media
                        // client and a known device, a click within 60000 ms of arrival opens live
                        // play, otherwise TF playback at tsDisplay in seconds. For example, a
                        // click 30000 ms after arrival goes live and 90000 ms after goes to
                        // playback. Without a client, the detail screen opens.
                        if (UlifeplusApp.oemType == 20 || UlifeplusApp.oemType == 9){
                            if (pushMsg.alarmType == 20 || pushMsg.alarmType == 21) {
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            if (UlifeplusApp.MediaContext.client != null && device != null) {
                                if (currentTime < pushMsg.tsArrived + 60000) {
                                    PlayActivity.start(context, pushMsg.uid, pushMsg.channel);
                                } else {
                                    TFPlayActivityCM.start(context, dev.deviceUid, 0, pushMsg.tsDisplay / 1000, 1);
                                }
                            } else {
                                intentJump.setClass(context, NotificationDetailActivityCM.class);
                                context.startActivity(intentJump);
                            }
                            return;

                        }else {
                            // Other OEM types open the detail screen flagged to jump to back-play.
                            intentJump.putExtra("EXTRA_JUMP_TO_BACK_PLAY_PAGE", true);
                        }
                    }
                    intentJump.setClass(context, NotificationDetailActivityCM.class);
                }
                // A null message opens nothing, though the count was already removed.
                context.startActivity(intentJump);
            }
        } else if (TextUtils.equals(action, "com.zaldefen.pushmsg.notify.deleted")) {
            String notifyTag = intent.getStringExtra("NOTIFY_TAG");
            Logger.print("push_msg", "notifyTag = " + notifyTag);
            if (!TextUtils.isEmpty(notifyTag)) {
                alarmCounts.remove(notifyTag);
            }
        } else {
            // All other actions, including the SDK's own push broadcasts, go to PushReceiverBase.
            super.onReceive(context, intent);
        }
    }

}
