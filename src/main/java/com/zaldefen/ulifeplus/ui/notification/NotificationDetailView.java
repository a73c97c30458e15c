/*
 * Callbacks through which NotificationDetailPresenter fills the screen: texts, a humiture value, a
 * picture from a file or URI, and opening live view.
 */
package com.zaldefen.ulifeplus.ui.notification;

import android.net.Uri;

import com.zaldefen.ulifeplus.entity.Device;

/**
 * The older push detail screen, filled by NotificationDetailPresenter.
 */
interface NotificationDetailView {
    void showAlarmInfo(String msgType, String msgTime, String msgFrom);

    void showHumiture(double humitureValue, int alarmType);

    void playLocalFile(String path);

    void playFileAt(Uri uri, boolean alizOss, long pushTime, boolean flag);

    void playDevice(Device device);
}
