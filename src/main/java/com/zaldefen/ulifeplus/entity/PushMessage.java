package com.zaldefen.ulifeplus.entity;

import java.io.Serializable;

/**
 * One alarm push, as kept by PushStore and passed between screens as an intent extra.
 * Times are in milliseconds.
 */
public class PushMessage implements Serializable {
    /** row id in PushStore, 0 until saved */
    public long id;
    public String uid;
    public String subId;
    public String name;
    public String url;
    public String detail;
    public int alarmType;
    public int channel;
    public double humitureValue;
    /** the alarm time */
    public long tsDisplay;
    /** when the push reached the phone */
    public long tsArrived;
    public boolean isRead;

    @Override
    public String toString() {
        return "PushMessage{id=" + id + ", uid=" + uid + ", subId=" + subId + ", name=" + name + ", url=" + url
                + ", alarmType=" + alarmType + ", channel=" + channel + ", tsDisplay=" + tsDisplay
                + ", tsArrived=" + tsArrived + ", isRead=" + isRead + "}";
    }
}
