package com.zaldefen.ulifeplus.core;

import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.Device;

import sdk.platform.core.device.connection.CloudConnection;

/**
 * Record requests of one device: the recordings on its card go through the device's link (replies
 * come back as device results), the cloud recordings through the platform (replies come back as
 * platform results).
 */
public class CloudRequestApi {
    private final String deviceId;
    /** the link of this uid, shared with the Device of the list */
    private final CloudConnection connection;

    public CloudRequestApi(String deviceId) {
        this.deviceId = deviceId;
        connection = new Device(deviceId).getConnection();
    }

    /** Opens the link to a newly added sub-device's channel. */
    public void bindChannel(int chnNum) {
        connection.connect(chnNum);
    }

    /** The card's recordings between start and end (epoch seconds as text). */
    public void getRecordList(int channel, String start, String end, String subId) {
        connection.getRecordList(channel, start, end, subId);
    }

    /** The stream URLs of the channel's cloud recordings. */
    public void getStreamUrlList(int channel, String subId) {
        AppSettings settings = AppSettings.getInstance();
        if (settings != null) {
            settings.download(subId == null || subId.isEmpty() ? deviceId : deviceId + "/" + subId, 0, 0, 0);
        }
    }

    public void deleteRecordFiles(int channel, long[] times) {
        connection.deleteRecordFiles(channel, times);
    }

    /** Plays len seconds of the card recording at start into the channel's player. */
    public void requestPlayback(int channel, int start, int type, int len, String subId) {
        connection.requestPlayback(channel, start, type, len, subId);
    }
}
