package com.zaldefen.ulifeplus.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.entity.PushMessage;

/**
 * Posts the notification of a push alarm, one per device (the notify id). Tapping it sends
 * ACTION_CLICKED with the message under "EXTRA_PUSH_MSG" and the device uid under "NOTIFY_TAG";
 * dismissing it sends ACTION_DELETED with the uid. Both go to this app only, where
 * UlifePushMsgBroadReceiver takes them.
 */
public class NotificationHelper {

    public static final String ACTION_CLICKED = "com.zaldefen.pushmsg.notify.clicked";
    public static final String ACTION_DELETED = "com.zaldefen.pushmsg.notify.deleted";
    private static final String CHANNEL_ID = "alarm";
    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /** count is the number of alarms of this device since its notification was last opened or dismissed. */
    public void showNotification(Context context, PushMessage pushMsg, int count, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_alarm), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent clicked = new Intent(ACTION_CLICKED).setPackage(context.getPackageName())
                .putExtra("EXTRA_PUSH_MSG", pushMsg).putExtra("NOTIFY_TAG", pushMsg.uid);
        Intent deleted = new Intent(ACTION_DELETED).setPackage(context.getPackageName())
                .putExtra("NOTIFY_TAG", pushMsg.uid);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        String text = AlarmUtils.getAlarmText(context, pushMsg.alarmType);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_error)
                .setContentTitle(TextUtils.isEmpty(pushMsg.name) ? pushMsg.uid : pushMsg.name)
                .setContentText(count > 1 ? text + " (" + count + ")" : text)
                .setNumber(count)
                .setWhen(pushMsg.tsDisplay)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getBroadcast(context, notifyId, clicked, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, deleted, flags));
        nm.notify(notifyId, builder.build());
    }
}
