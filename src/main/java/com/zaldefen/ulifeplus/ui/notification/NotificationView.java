package com.zaldefen.ulifeplus.ui.notification;

import android.net.Uri;

import com.zaldefen.ulifeplus.entity.Device;

/**
 * Screen contract for NotificationDetailPresenterCM.
 */
public  interface NotificationView {



    void showHumiture(double humitureValue, int alarmType);

    /**
     * 播放文件
     * @param uri file://...
     * @param renameTs
     */
    void playFile(Uri uri, boolean renameTs);

    /**
     * 播放文件某处
     * @param uri file://
     * @param renameTs
     * @param position
     * @param autoPlay
     */
    void playFileAt(Uri uri, boolean renameTs, long position, boolean autoPlay);

    /**
     * channel is the push message's channel, possibly replaced by a sub-device's channel.
     */
    void playDevice(Device device,int channel);

    void showAlarmInfo(String tip, String message, String title);

}
