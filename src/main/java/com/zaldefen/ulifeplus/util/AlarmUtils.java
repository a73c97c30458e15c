package com.zaldefen.ulifeplus.util;

import android.content.Context;

import com.mobimax.mobicam.R;

/** The text of a push alarm's type. */
public final class AlarmUtils {

    /** Someone pressed the doorbell. */
    public static final int ALARM_DOOR_CALL = 22;
    /** The device's cloud storage service is about to end, or has ended. */
    public static final int ALARM_CLOUD_EXPIRING = 1000;
    public static final int ALARM_CLOUD_EXPIRED = 1001;

    private AlarmUtils() {
    }

    public static String getAlarmText(Context context, int alarmType) {
        int res;
        if (alarmType == ALARM_DOOR_CALL) {
            res = R.string.alarm_door_call;
        } else if (alarmType == ALARM_CLOUD_EXPIRING) {
            res = R.string.alarm_cloud_expiring;
        } else if (alarmType == ALARM_CLOUD_EXPIRED) {
            res = R.string.alarm_cloud_expired;
        } else if (AppUtil.isIotAlarm(alarmType)) {
            res = R.string.alarm_sensor;
        } else {
            res = R.string.alarm_motion;
        }
        return context.getString(res);
    }
}
