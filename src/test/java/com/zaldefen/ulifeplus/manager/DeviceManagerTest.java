/*
 * Tests the shared DeviceManager singleton on a fixed list of three devices, one of them a gateway
 * with two sub-devices. The tests cover lookup by uid, removal, the copies that getDevices hands
 * out, the sort order of Device, and sub-device lookup and deletion. setUp replaces the whole list
 * before each test, so what one test removes or reorders does not reach the next.
 */
package com.zaldefen.ulifeplus.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldefen.ulifeplus.entity.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    /**
     * The same instance serves every test, so setDevices in setUp is what resets it.
     */
    private final DeviceManager manager = DeviceManager.getInstance();
    private Device gateway;

    /**
     * own sets isOwn, which the sort test uses to put owned devices first.
     */
    private static Device device(String uid, String name, boolean own) {
        Device d = new Device(uid, null, name);
        d.isOwn = own;
        return d;
    }

    private static Device.SubDevice sub(String subId, int chn) {
        Device.SubDevice s = new Device.SubDevice();
        s.subId = subId;
        s.chnNum = chn;
        return s;
    }

    @Before
    public void setUp() {
        gateway = new Device("gw", "0001", "Gate");
        // Two sub-devices, on channels 1 and 2, in a mutable list so that deleteSubDeviceById can
        // remove from it.
        gateway.subDevList = Collections.synchronizedList(new ArrayList<>(Arrays.asList(sub("s1", 1), sub("s2", 2))));
        manager.setDevices(Arrays.asList(device("b", "beta", true), gateway, device("a", "Alpha", false)));
    }

    @Test
    public void findsAndRemovesDevicesAndHandsOutCopies() {
        assertSame(gateway, manager.getDevice("gw"));
        assertTrue(DeviceManager.hasDevice("b"));
        assertNull(manager.getDevice("zz"));
        assertFalse(DeviceManager.hasDevice(null));

        // Clearing the returned list leaves the manager with its three devices, so getDevices
        // returns a copy.
        manager.getDevices().clear();
        assertEquals(3, manager.getDevices().size());

        // A new Device carrying only uid b removes the stored one, so removal matches by uid; null
        // is ignored.
        manager.removeDevice(new Device("b"));
        manager.removeDevice(null);
        assertNull(manager.getDevice("b"));
        assertEquals(2, manager.getDevices().size());

        // null empties the list rather than failing.
        manager.setDevices(null);
        assertTrue(manager.getDevices().isEmpty());
    }

    @Test
    public void sortsOwnedDevicesFirstThenByNameThenUid() {
        manager.setDevices(Arrays.asList(device("a", "Alpha", false), device("c", "beta", true), gateway,
                device("b", "Beta", true), device("d", null, false)));
        List<Device> list = manager.getDevices();
        Collections.sort(list);
        StringBuilder order = new StringBuilder();
        for (Device d : list) order.append(d.deviceUid);
        // Owned b and c come first; of the rest, d with its null name comes before Alpha (a) and
        // Gate (gw).
        assertEquals("bcdagw", order.toString());
    }

    @Test
    public void looksUpAndDeletesSubDevices() {
        // getSubDevice finds a sub-device by channel number and returns null for an unknown
        // channel or uid.
        assertTrue(gateway.isMultiSplit);
        assertEquals("s2", manager.getSubDevice("gw", 2).subId);
        assertNull(manager.getSubDevice("gw", 3));
        assertNull(manager.getSubDevice("zz", 1));
        assertEquals(1, gateway.findSubDeviceBySubDevId("s1").chnNum);
        // Device b has no sub-devices, so any channel lookup gives null.
        assertNull(manager.getDevice("b").findSubDeviceByChannel(0));

        // After s1 is deleted one sub-device remains, so the list still counts as not empty.
        gateway.deleteSubDeviceById("s1");
        assertNull(gateway.findSubDeviceBySubDevId("s1"));
        assertEquals(1, gateway.getSubDeviceSize());
        assertTrue(gateway.subDeviceListIsNotEmpty());
    }
}
