/*
 * Follows one sub-device of gateway G1 from report to deletion. A SimDevice on channel 2 is
 * reported, added by its id, renamed by channel, deleted, and still found in the record list under
 * its last name. The report is refused while G1 is unbound.
 */
package app.platform.client;

import static org.junit.Assert.*;

import app.platform.client.core.model.SubDevInfo;

import com.gos.platform.api.result.AddSubDeviceResult;
import com.gos.platform.api.result.GetSubDevListRecordResult;
import com.gos.platform.api.result.ModifySubDeviceNameResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.api.result.QuerySubDevReportResult;
import com.gos.sim.SimDevice;
import com.gos.sim.SimPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformGatewayTest extends PlatformTestBase {

	@Test
	public void reportedSubDeviceIsAddedRenamedListedAndDeleted() {
		SimDevice bell = new SimDevice("S1", 1, "bell");
		bell.chn = 2;
		// device() returns the SimDevice, so the bell goes straight into G1's sub-device list.
		device("G1", 5).subDevices.add(bell);
		login("ann");
		client.querySubDevReport("G1");
		assertEquals(SimPlatform.ERR_NOT_BOUND, code(PlatCmd.querySubDevReport));
		client.bindSmartDevice("ann", "G1", false, "", 5, "ann", "8", "");
		code(PlatCmd.bindSmartDevice);

		client.querySubDevReport("G1");
		QuerySubDevReportResult report = await(PlatCmd.querySubDevReport);
		assertEquals("G1", report.deviceId);
		assertEquals("S1", report.subDevList.get(0).subId);
		assertEquals(2, report.subDevList.get(0).chnNum);
		client.addSubDevice("G1", "S9", "DB2", 2);
		// Only a reported sub-device id can be added; S9 was never reported.
		assertEquals(SimPlatform.ERR_NOT_FOUND, code(PlatCmd.addSubDevice));
		client.addSubDevice("G1", "S1", "DB2", 2);
		AddSubDeviceResult added = await(PlatCmd.addSubDevice);
		assertEquals("S1", added.subId);
		client.getSubDeviceList("G1");
		assertEquals(0, code(PlatCmd.appGetSubDeviceList));
		client.modifySubDeviceName("G1", 2, "Porch");
		// A rename is addressed by gateway and channel, not by sub-device id.
		assertEquals(2, ((ModifySubDeviceNameResult) await(PlatCmd.modifySubDeviceName)).chnNum);

		client.deleteSubDevice("G1", "S1");
		assertEquals(0, code(PlatCmd.deleteSubDevice));
		client.modifySubDeviceName("G1", 2, "Gate");
		// With S1 deleted, channel 2 of G1 has nothing left to rename.
		assertEquals(SimPlatform.ERR_NOT_FOUND, code(PlatCmd.modifySubDeviceName));
		// the record list keeps deleted sub-devices
		client.getSubDevListRecord("G1", "");
		SubDevInfo rec = ((GetSubDevListRecordResult) await(PlatCmd.getSubDevListRecord)).subDevList.get(0);
		// The record keeps the name set before deletion; the failed rename to "Gate" did not
		// change it.
		assertEquals("Porch", rec.subDevName);
		assertEquals("G1", rec.devId);
		assertEquals(2, rec.chnNum);
	}
}
