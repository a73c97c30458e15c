/*
 * Checks helper code under Robolectric: credential encoding with a time-based key, typed
 * preference reads and writes, capability flags read by position, error-code messages, and
 * converting platform device entities into app devices. setUp points the app instance at the
 * Robolectric application and clears the device cache, so each test starts from the same state.
 * The conversion test seeds that cache first and then checks that cached data is carried over to
 * the converted device with the same uid.
 */
package com.zaldefen.ulifeplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gos.platform.device.result.GetDevCapabilityResult;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdk.platform.cloud.api.entity.DeviceEntity;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Before
    public void setUp() {
        // Tests read strings through UlifeplusApp.instance, so it is set before each test.
        UlifeplusApp.instance = (UlifeplusApp) RuntimeEnvironment.getApplication();
        // Clearing the cache keeps a device from an earlier test from being found as cached.
        DeviceManager.getInstance().setDevices(null);
    }

    @Test
    public void credentialsDecodeOnlyWithTheKeyOfTheirTime() {
        String key = CredentialCodec.keyFromTime(1700000000123L);
        assertEquals(key, CredentialCodec.keyFromTime(1700000000123L));
        // The key depends on the exact time: one millisecond later gives a different key.
        assertNotEquals(key, CredentialCodec.keyFromTime(1700000000124L));
        // The cases include non-ASCII text.
        for (String text : Arrays.asList("user@example.com", "密码 pw-1", "")) {
            assertEquals(text, CredentialCodec.decode(CredentialCodec.encrypt(text, key), key));
        }
        String stored = CredentialCodec.encrypt("secret", key);
        // A key made from another time does not give back the original text.
        assertNotEquals("secret", CredentialCodec.decode(stored, CredentialCodec.keyFromTime(1L)));
        // Input that is not Base64 decodes to an empty string rather than throwing.
        assertEquals("", CredentialCodec.decode("not base64 at all!", key));
    }

    @Test
    public void prefsGiveDefaultsUntilPutAndKeepEachType() {
        assertEquals(-1, PrefsUtil.get(PrefsUtil.PrefKey.VERSION_CODE, -1));
        assertEquals("", PrefsUtil.get(PrefsUtil.PrefKey.account, ""));
        assertTrue(PrefsUtil.get(PrefsUtil.PrefKey.loggedOut, true));

        PrefsUtil.put(PrefsUtil.PrefKey.VERSION_CODE, 42);
        PrefsUtil.put(PrefsUtil.PrefKey.account, "alice");
        PrefsUtil.put(PrefsUtil.PrefKey.loggedOut, false);
        // A second put replaces the first, so the account reads "bob".
        PrefsUtil.put(PrefsUtil.PrefKey.account, "bob");

        assertEquals(42, PrefsUtil.get(PrefsUtil.PrefKey.VERSION_CODE, -1));
        assertEquals("bob", PrefsUtil.get(PrefsUtil.PrefKey.account, ""));
        assertFalse(PrefsUtil.get(PrefsUtil.PrefKey.loggedOut, true));
        // A key that was never put returns the default.
        assertFalse(PrefsUtil.get(PrefsUtil.PrefKey.IS_LOGGED_IN, false));
    }

    @Test
    public void capabilityFlagsAreReadByPosition() {
        DevCap cap = DevCapParser.parse("uid", new GetDevCapabilityResult(0, "1011"));
        assertTrue(cap.hasSdCard);
        assertFalse(cap.isSupportDoorbellLed);
        assertTrue(cap.isSupportPirDistance);

        // A flag string shorter than its positions reads the missing positions as false, so
        // pirDistance is false here, while it was set from "1011".
        DevCap shortCap = DevCapParser.parse("uid", new GetDevCapabilityResult(0, "01"));
        assertFalse(shortCap.hasSdCard);
        assertTrue(shortCap.isSupportDoorbellLed);
        assertFalse(shortCap.isSupportPirDistance);

        // A failed capability result gives no DevCap at all.
        assertNull(DevCapParser.parse("uid", new GetDevCapabilityResult(-1, null)));
    }

    @Test
    public void errorMessagesNameKnownCodesAndShowUnknownOnes() {
        UlifeplusApp app = UlifeplusApp.instance;
        // Known codes map by absolute value, so -101 uses error_code_101.
        assertEquals(app.getString(R.string.error_code_101), ErrorMessages.getMessage(-101));
        assertEquals(app.getString(R.string.error_code_10093), ErrorMessages.getMessage(-10093));
        // An unknown code is formatted into a generic message that contains the number.
        assertEquals(app.getString(R.string.error_code_unknown, -7), ErrorMessages.getMessage(-7));
        assertTrue(ErrorMessages.getMessage(-7).contains("-7"));

        // For a known code the record message is the general message; an unknown one gets the
        // record-failed text with the code.
        assertEquals(ErrorMessages.getMessage(-105), ErrorMessages.getRecordMessage(-105));
        assertEquals(app.getString(R.string.error_record_failed, -7), ErrorMessages.getRecordMessage(-7));
    }

    @Test
    public void platformDevicesBecomeDevicesKeepingWhatIsCached() {
        Device known = new Device("uid-1");
        DevCap cached = new DevCap();
        known.saveDevCap(cached);
        known.subDevList = new ArrayList<Device.SubDevice>();
        // The device with uid-1 is cached, with its capabilities and sub-device list, before the
        // conversion.
        DeviceManager.getInstance().setDevices(Collections.singletonList(known));

        List<Device> devices = AppUtil.convertDevices(Arrays.asList(
                entity("uid-1", "Front door", "0001", true, true),
                entity("uid-2", "Garden", "10", false, false)));

        assertEquals(2, devices.size());
        Device first = devices.get(0);
        assertEquals("uid-1", first.deviceUid);
        assertEquals("Front door", first.deviceName);
        assertTrue(first.isOwn);
        assertTrue(first.isPlatDevOnline());
        assertTrue(first.isMultiSplit);
        assertEquals(2, first.deviceType);
        // Name, owner, online state, type and stream password are copied from the entity, and
        // isMultiSplit follows deviceCap: "0001" sets it and "10" does not.
        assertEquals("psw-uid-1", first.getStreamPsw());
        // The cached capabilities and sub-device list are reused as the same objects, matched by
        // uid.
        assertSame(cached, first.getDevCap());
        assertSame(known.subDevList, first.subDevList);

        Device second = devices.get(1);
        assertFalse(second.isOwn);
        assertFalse(second.isPlatDevOnline());
        assertFalse(second.isMultiSplit);
        // uid-2 was not cached, so it has no capabilities.
        assertNull(second.getDevCap());
    }

    private static DeviceEntity entity(String id, String name, String cap, boolean owner, boolean online) {
        DeviceEntity e = new DeviceEntity();
        e.deviceId = id;
        e.deviceName = name;
        e.deviceCap = cap;
        e.deviceType = 2;
        e.isOwner = owner;
        e.isOnline = online;
        // The stream password is derived from the id so that each entity's value can be told apart
        // in the assertions.
        e.streamPsw = "psw-" + id;
        return e;
    }
}
