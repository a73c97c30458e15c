/*
 * Covers device calls of PlatformClient on the simulated platform: registration and online checks,
 * owner and shared binds, attribute changes, listing, the share list and three unbind paths, plus
 * sensor, scene and pin-port calls that need a bound device. device() puts a registered, online
 * device into SimDevices. login() switches the account the client acts for, and bindStatus reads
 * the status for one user. The asserted status values are 0 when unbound, 1 for the owner, 2 for a
 * shared bind and 3 after the sharer unbinds.
 */
package app.platform.client;

import static org.junit.Assert.*;

import com.gos.platform.api.result.CheckDevcieBindStatusResult;
import com.gos.platform.api.result.CheckDeviceRegisterResult;
import com.gos.platform.api.result.GetDeviceListResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.api.result.UnbindSmartDeviceResult;
import com.gos.sim.SimPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.platform.cloud.api.entity.DeviceEntity;

@RunWith(RobolectricTestRunner.class)
public class PlatformDeviceTest extends PlatformTestBase {

	/**
	 * Always asks about D1 and waits for that one result, cast to read its status.
	 */
	private int bindStatus(String user) {
		client.checkDevcieBindStatus(user, "D1");
		return ((CheckDevcieBindStatusResult) await(PlatCmd.checkDevcieBindStatus)).getBindStatusInfo().status;
	}

	@Test
	public void registerCheckBindListAndAttributes() {
		login("ann");
		client.checkDeviceRegister("D1", "2");
		// D1 is not in SimDevices yet, so it reports offline and binding it fails as not
		// registered.
		assertFalse(((CheckDeviceRegisterResult) await(PlatCmd.checkDeviceRegister)).isOnline);
		client.bindSmartDevice("ann", "D1", false, "", 2, "ann", "8", "");
		assertEquals(SimPlatform.ERR_NOT_REGISTERED, code(PlatCmd.bindSmartDevice));

		device("D1", 2);
		client.checkDeviceRegister("D1", "2");
		assertTrue(((CheckDeviceRegisterResult) await(PlatCmd.checkDeviceRegister)).isOnline);
		assertEquals(0, bindStatus("ann"));
		client.bindSmartDevice("ann", "D1", false, "", 2, "ann", "8", "");
		assertEquals(0, code(PlatCmd.bindSmartDevice));
		assertEquals(1, bindStatus("ann"));
		// Only the name is checked afterwards: the listing below must show "Front".
		client.modifyDeviceAttr("D1", "Front", null, "psw");
		assertEquals(0, code(PlatCmd.modifyDeviceAttr));

		client.getDeviceList("ann");
		DeviceEntity d = ((GetDeviceListResult) await(PlatCmd.getDeviceList)).getDeviceEntityList().get(0);
		assertEquals("D1", d.deviceId);
		assertEquals("Front", d.deviceName);
		assertTrue(d.isOwner && d.isOnline);
		client.getUserForceDev("ann");
		assertEquals(0, code(PlatCmd.getUserForceDev));
		client.getDeviceList("bob");
		// bob never logged in on this client, so listing his devices is refused with ERR_SESSION.
		assertEquals(SimPlatform.ERR_SESSION, code(PlatCmd.getDeviceList));
	}

	@Test
	public void shareUnbindAndForceUnbind() {
		device("D1", 2);
		login("bob");
		// A shared bind needs an owner first. Its result arrives under the bindSmartDevice
		// command, not a separate one.
		client.bindSmartDevice2("bob", "D1", true, "", 2, "agent", "8", "");
		assertEquals(SimPlatform.ERR_NOT_BOUND, code(PlatCmd.bindSmartDevice));
		login("ann");
		client.bindSmartDevice("ann", "D1", false, "", 2, "ann", "8", "");
		code(PlatCmd.bindSmartDevice);

		login("bob");
		client.bindSmartDevice("bob", "D1", false, "", 2, "bob", "8", "");
		// A second owner bind on a device ann owns is refused.
		assertEquals(SimPlatform.ERR_BOUND_BY_OTHER, code(PlatCmd.bindSmartDevice));
		client.bindSmartDevice2("bob", "D1", true, "", 2, "agent", "8", "");
		assertEquals(0, code(PlatCmd.bindSmartDevice));
		assertEquals(2, bindStatus("bob"));
		client.getShareUserList("D1");
		// Only the owner may read the share list.
		assertEquals(SimPlatform.ERR_NOT_OWNER, code(PlatCmd.getShareUserList));
		client.unbindSmartDevice2("bob", "D1", true);
		// unbindSmartDevice2 reports under unbindSmartDevice and names the unbound device.
		assertEquals("D1", ((UnbindSmartDeviceResult) await(PlatCmd.unbindSmartDevice)).getUnbindDeviceId());
		assertEquals(3, bindStatus("bob"));

		login("ann");
		client.getShareUserList("D1");
		assertEquals(0, code(PlatCmd.getShareUserList));
		client.unbindSmartDevice("ann", "D1", false);
		assertEquals(0, code(PlatCmd.unbindSmartDevice));
		client.forceUnbindDevice("D1");
		// After ann's unbind nobody holds D1, so a force unbind has nothing to remove.
		assertEquals(SimPlatform.ERR_NOT_BOUND, code(PlatCmd.forceUnbindDevice));
		login("bob");
		client.bindSmartDevice("bob", "D1", false, "", 2, "bob", "8", "");
		code(PlatCmd.bindSmartDevice);
		login("ann");
		// ann holds no bind now, yet her force unbind removes bob's, and her status reads 0.
		client.forceUnbindDevice("D1");
		assertEquals(0, code(PlatCmd.forceUnbindDevice));
		assertEquals(0, bindStatus("ann"));
	}

	@Test
	public void sensorsScenesAndPinPortNeedTheDevice() {
		device("D1", 2);
		login("ann");
		client.bindSmartDevice("ann", "D1", false, "", 2, "ann", "8", "");
		code(PlatCmd.bindSmartDevice);
		client.getDevSensorList("ann");
		assertEquals(0, code(PlatCmd.getDevSensorList));
		client.getSceneTaskList("ann", "D1");
		assertEquals(0, code(PlatCmd.getSceneTaskList));
		client.getSceneTaskList("ann", "D9");
		// D9 was never bound, so its scene list is refused.
		assertEquals(SimPlatform.ERR_NOT_BOUND, code(PlatCmd.getSceneTaskList));
		client.getSceneIfExeList(7);
		// Scene 7 exists only after addSceneTask creates it on D1.
		assertEquals(SimPlatform.ERR_NOT_FOUND, code(PlatCmd.getSceneIfExeList));
		SimPlatform.get().addSceneTask("D1", 7, "motion");
		client.getSceneIfExeList(7);
		assertEquals(0, code(PlatCmd.getSceneIfExeList));
		client.getPinPortStatus("D1");
		assertEquals(0, code(PlatCmd.getPinPortStatus));
		// Adding unbound D9 to the request makes the call fail even though D1 is bound.
		client.getPinPortStatus("D1", "D9");
		assertEquals(SimPlatform.ERR_NOT_BOUND, code(PlatCmd.getPinPortStatus));
	}
}
