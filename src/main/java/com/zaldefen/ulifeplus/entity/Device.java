/*
 * Models one device of the list. The constructor derives multi-split, TF card and cloud support
 * from flags in the capability text. getConnection hands out one CloudConnection per uid from a
 * static map shared by all Device objects with that uid. Gateway sub-devices live in subDevList,
 * which the lookup and delete methods lock while they walk it. The online flag a row shows is set
 * by setPlatDevOnline and can later be overwritten by setOnline. Owned devices sort first, then by
 * name and uid ignoring case; equality and hash go by uid alone.
 */
package com.zaldefen.ulifeplus.entity;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.platform.core.device.connection.CloudConnection;

/**
 * One device of the user's list. Devices sort with owned ones first, then by name and uid.
 * Two devices are equal when their uids are, so a device keeps one notification id.
 */
public class Device implements Comparable<Device> {
    /** one link per physical device, kept when the list is reloaded */
    private static final Map<String, CloudConnection> connections = new ConcurrentHashMap<String, CloudConnection>();

    public String deviceUid;
    public String deviceName;
    /**
     * capability text from the platform, one '0'/'1' flag a character: 0 TF card slot, 3 multi-split
     * device, 4 cloud storage (see DevCapParser)
     */
    public String sDevCap;
    public String deviceTypeName;
    public String streamPsw;
    /** 2 is the doorbell, the product this app serves */
    public int productType = 2;
    /** 1 camera, 2 NVR, 3 and 4 panoramic cameras */
    public int deviceType;
    public int createChn;
    public boolean isOwn;
    /** the state a row shows: the platform's, then the connection's */
    public boolean isOnline;
    public boolean isMultiSplit;
    public boolean isSuportCloud;
    public boolean isSupportTF;
    public List<SubDevice> subDevList;

    private boolean platDevOnline;
    private boolean pushDoorCallingEnable = true;
    private int camSwitchStatus;
    private DevCap devCap;

    public Device(String deviceUid) {
        this(deviceUid, null, null);
    }

    public Device(String deviceUid, String sDevCap, String deviceName) {
        this.deviceUid = deviceUid;
        this.sDevCap = sDevCap;
        this.deviceName = deviceName;
        // Flags are read by position, each guarded by length. For example, sDevCap "10011" gives
        // TF at index 0, multi-split at index 3 and cloud at index 4 all true. A null or shorter
        // text leaves the flag false.
        isMultiSplit = sDevCap != null && sDevCap.length() >= 4 && sDevCap.charAt(3) == '1';
        isSupportTF = sDevCap != null && sDevCap.length() >= 1 && sDevCap.charAt(0) == '1';
        isSuportCloud = sDevCap != null && sDevCap.length() >= 5 && sDevCap.charAt(4) == '1';
    }

    public static class SubDevice {
        /** the gateway's uid */
        public String devId;
        public String subId;
        public String subDevName;
        public int chnNum;
        public boolean isOnline;
    }

    public CloudConnection getConnection() {
        CloudConnection c = connections.get(deviceUid);
        if (c == null) {
            // putIfAbsent keeps the first CloudConnection if two threads race, and the value read
            // back is the one every caller then shares.
            connections.putIfAbsent(deviceUid, new CloudConnection(deviceUid));
            c = connections.get(deviceUid);
        }
        return c;
    }

    public boolean isPlatDevOnline() {
        return platDevOnline;
    }

    public void setPlatDevOnline(boolean platDevOnline) {
        // Sets both the platform state and the displayed state; setOnline changes only the
        // displayed one.
        this.platDevOnline = isOnline = platDevOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setCreateChn(int createChn) {
        this.createChn = createChn;
    }

    public void setCamSwitchStatus(int camSwitchStatus) {
        this.camSwitchStatus = camSwitchStatus;
    }

    public boolean getPushDoorCallingEnable() {
        return pushDoorCallingEnable;
    }

    public String getStreamPsw() {
        return streamPsw;
    }

    public DevCap getDevCap() {
        return devCap;
    }

    public void saveDevCap(DevCap devCap) {
        this.devCap = devCap;
    }

    public void clearDevCap() {
        devCap = null;
    }

    public SubDevice findSubDeviceByChannel(int chnNum) {
        List<SubDevice> list = subDevList;
        if (list == null) return null;
        // Locks the list itself, which is the monitor a Collections.synchronizedList uses, so the
        // walk does not interleave with its synchronized adds and removes. The local copy keeps
        // working if subDevList is replaced meanwhile.
        synchronized (list) {
            for (SubDevice sub : list) {
                if (sub.chnNum == chnNum) return sub;
            }
        }
        return null;
    }

    public SubDevice findSubDeviceBySubDevId(String subId) {
        List<SubDevice> list = subDevList;
        if (list == null) return null;
        synchronized (list) {
            for (SubDevice sub : list) {
                if (TextUtils.equals(sub.subId, subId)) return sub;
            }
        }
        return null;
    }

    public void deleteSubDeviceById(String subId) {
        List<SubDevice> list = subDevList;
        if (list == null) return;
        synchronized (list) {
            for (Iterator<SubDevice> it = list.iterator(); it.hasNext(); ) {
                // Removes every sub-device with that id, not only the first; a null id matches
                // null ids.
                if (TextUtils.equals(it.next().subId, subId)) it.remove();
            }
        }
    }

    public int getSubDeviceSize() {
        return subDevList == null ? 0 : subDevList.size();
    }

    public boolean subDeviceListIsNotEmpty() {
        return getSubDeviceSize() > 0;
    }

    @Override
    public int compareTo(Device o) {
        // Owned devices sort before shared ones: an owned device compared with a shared one
        // returns -1.
        if (isOwn != o.isOwn) return isOwn ? -1 : 1;
        int c = compareText(deviceName, o.deviceName);
        return c != 0 ? c : compareText(deviceUid, o.deviceUid);
    }

    private static int compareText(String a, String b) {
        // Null text counts as empty, so a nameless device sorts before named ones. For example,
        // null against "Door" compares "" to "Door", which is negative.
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && TextUtils.equals(deviceUid, ((Device) o).deviceUid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal uids give equal hashes, and a null uid hashes to 0.
        return deviceUid == null ? 0 : deviceUid.hashCode();
    }

    @Override
    public String toString() {
        return "Device{uid=" + deviceUid + ", name=" + deviceName + ", own=" + isOwn + ", productType=" + productType
                + ", deviceType=" + deviceType + ", online=" + isOnline + ", platOnline=" + platDevOnline
                + ", multiSplit=" + isMultiSplit + ", cap=" + sDevCap + ", camSwitch=" + camSwitchStatus
                + ", subDevices=" + getSubDeviceSize() + "}";
    }
}
