/*
 * Carries a device's id, name and capability text, plus its nested plan, through a Parcel. The
 * plan is written as a nested Parcelable, so CloudSetMenuInfo's own writer and CREATOR handle its
 * fields.
 */
package com.zaldefen.ulifeplus.data.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device and its cloud storage plan, as the cloud service lists them.
 */
public class DeviceCloudServiceInfo implements Parcelable {
    private String deviceId;
    private String deviceName;
    private String devCap;
    private CloudSetMenuInfo cloudSetMenuInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevCap() {
        return devCap;
    }

    public CloudSetMenuInfo getCloudSetMenuInfo() {
        return cloudSetMenuInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(devCap);
        // writeParcelable stores the class name before the fields, or a null marker when there is
        // no plan, so a device without a plan survives the round trip.
        dest.writeParcelable(cloudSetMenuInfo, flags);
    }

    public static final Creator<DeviceCloudServiceInfo> CREATOR = new Creator<DeviceCloudServiceInfo>() {
        @Override
        public DeviceCloudServiceInfo createFromParcel(Parcel in) {
            DeviceCloudServiceInfo d = new DeviceCloudServiceInfo();
            d.deviceId = in.readString();
            d.deviceName = in.readString();
            d.devCap = in.readString();
            // The class loader of CloudSetMenuInfo lets readParcelable find the CREATOR by that
            // stored class name.
            d.cloudSetMenuInfo = in.readParcelable(CloudSetMenuInfo.class.getClassLoader());
            return d;
        }

        @Override
        public DeviceCloudServiceInfo[] newArray(int size) {
            return new DeviceCloudServiceInfo[size];
        }
    };
}
