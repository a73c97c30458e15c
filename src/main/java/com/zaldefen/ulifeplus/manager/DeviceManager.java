package com.zaldefen.ulifeplus.manager;

import android.text.TextUtils;

import com.zaldefen.ulifeplus.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices as the platform last listed them. getDevices() hands out a copy, so callers
 * may sort or extend it without changing the store.
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();

    private final List<Device> devices = new ArrayList<Device>();
    private String currentDeviceId;

    public static DeviceManager getInstance() {
        return instance;
    }

    public static boolean hasDevice(String uid) {
        return instance.getDevice(uid) != null;
    }

    public synchronized Device getDevice(String uid) {
        for (Device device : devices) {
            if (TextUtils.equals(device.deviceUid, uid)) return device;
        }
        return null;
    }

    public synchronized List<Device> getDevices() {
        return new ArrayList<Device>(devices);
    }

    /** Replaces the whole list; null empties it. */
    public synchronized void setDevices(List<Device> list) {
        devices.clear();
        if (list != null) devices.addAll(list);
    }

    public synchronized void removeDevice(Device device) {
        if (device != null) devices.remove(device);
    }

    /** The sub-device on the given channel of a gateway, or null. */
    public synchronized Device.SubDevice getSubDevice(String uid, int channel) {
        Device device = getDevice(uid);
        return device == null ? null : device.findSubDeviceByChannel(channel);
    }

    /** The device the user is working on now. */
    public synchronized void setCurrentDeviceId(String deviceId) {
        currentDeviceId = deviceId;
    }
}
