/*
 * Holds one cloud plan's status, retention days, start time and pre-expiry time, and moves them
 * through a Parcel. writeToParcel and CREATOR handle the four fields in the same order, so both
 * sides must change together.
 */
package com.zaldefen.ulifeplus.data.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cloud storage plan of a device. status: "0" expired, "1" in use, "7" device removed,
 * "9" disabled. Times are epoch seconds as text.
 */
public class CloudSetMenuInfo implements Parcelable {
    private String status;
    /** days of recordings the plan keeps */
    private int dateLife;
    private String startTime;
    private String preinvalidTime;

    public String getStatus() {
        return status;
    }

    public int getDateLife() {
        return dateLife;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPreinvalidTime() {
        return preinvalidTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeInt(dateLife);
        dest.writeString(startTime);
        dest.writeString(preinvalidTime);
    }

    /**
     * Fields are read back in the order writeToParcel wrote them: status, dateLife, startTime,
     * preinvalidTime. Reordering only one side mixes up the values.
     */
    public static final Creator<CloudSetMenuInfo> CREATOR = new Creator<CloudSetMenuInfo>() {
        @Override
        public CloudSetMenuInfo createFromParcel(Parcel in) {
            CloudSetMenuInfo m = new CloudSetMenuInfo();
            m.status = in.readString();
            m.dateLife = in.readInt();
            m.startTime = in.readString();
            m.preinvalidTime = in.readString();
            return m;
        }

        @Override
        public CloudSetMenuInfo[] newArray(int size) {
            return new CloudSetMenuInfo[size];
        }
    };
}
