/*
 * Tests push registration, per-device push switches and the alarm message list, then app and
 * firmware version checks answered by the simulator. messages() fetches ann's messages from a
 * begMsgId and returns the entries. With -1 both alarms come back, the later one first. Version
 * checks fail until connected and find nothing until something is published.
 */
package app.platform.client;

import static org.junit.Assert.*;

import com.gos.platform.api.result.CheckAppVersionResult;
import com.gos.platform.api.result.GetMsgResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.api.result.QueryNewerVersionResult;
import com.gos.sim.SimDevice;
import com.gos.sim.SimPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import b.c.b.a.i.m;
import lib.gos.platform.api.entity.UpdateInfo2;

@RunWith(RobolectricTestRunner.class)
public class PlatformPushAndVersionTest extends PlatformTestBase {

	private List<m> messages(int begMsgId) {
		client.getMsg("key", "ann", "en", "US", "+8", begMsgId, 0, 0, 0);
		return ((GetMsgResult) await(PlatCmd.getMsg)).getMsgInfos();
	}

	@Test
	public void pushRegistrationStatusAndMessages() {
		device("D1", 2);
		login("ann");
		client.bindSmartDevice("ann", "D1", false, "", 2, "ann", "8", "");
		code(PlatCmd.bindSmartDevice);
		// Push status is refused until registPush has run for this account.
		client.getDevPushStatus("key", "ann", "tok", "owner");
		assertEquals(SimPlatform.ERR_PUSH_UNREGISTERED, code(PlatCmd.getDevPushStatus));
		client.registPush("fcm-token", "key", "ann", "tok", "14", "US", "+8");
		assertEquals(0, code(PlatCmd.registPush));
		client.getDevPushStatus("key", "ann", "tok", "owner");
		assertEquals(0, code(PlatCmd.getDevPushStatus));
		// Device ids and flags pair by index; naming unbound D9 is refused.
		client.setDevPushStatus("key", "ann", "owner", "1", new String[]{"D9"}, new boolean[]{false});
		assertEquals(SimPlatform.ERR_NOT_BOUND, code(PlatCmd.setDevPushStatus));
		client.setDevPushStatus("key", "ann", "owner", "1", new String[]{"D1"}, new boolean[]{false});
		assertEquals(0, code(PlatCmd.setDevPushStatus));

		// Two alarms on D1 give two messages.
		SimPlatform.get().alarm("D1", 3);
		SimPlatform.get().alarm("D1", 4);
		List<m> page = messages(-1);
		assertEquals(2, page.size());
		assertEquals(4, page.get(0).d);
		// Paging on from the newest page's first entry returns only the earlier alarm.
		List<m> older = messages(page.get(0).a);
		assertEquals(1, older.size());
		assertEquals(3, older.get(0).d);

		client.unRegistPush("ann", "tok", "acc", "tok");
		assertEquals(0, code(PlatCmd.unRegistPush));
		// Unregistering a second time fails, because nothing is registered.
		client.unRegistPush("ann", "tok", "acc", "tok");
		assertEquals(SimPlatform.ERR_PUSH_UNREGISTERED, code(PlatCmd.unRegistPush));
	}

	@Test
	public void appAndFirmwareVersionsComeFromTheUpgradeServer() {
		client.checkAppVersion("key", "mobicam");
		// Before connect() there is no network, so even the version check fails with ERR_NET.
		assertEquals(SimPlatform.ERR_NET, code(PlatCmd.checkAppVersion));
		connect();
		client.checkAppVersion("key", "mobicam");
		// Nothing is published for "mobicam" yet.
		assertEquals(SimPlatform.ERR_NOT_FOUND, code(PlatCmd.checkAppVersion));
		SimPlatform.get().publishApp("mobicam", 12, "1.2", "http://127.0.0.1/a.apk", "fixes");
		client.checkAppVersion("key", "mobicam");
		assertEquals(12, ((CheckAppVersionResult) await(PlatCmd.checkAppVersion)).getAppVersion().versionCode);

		SimPlatform.get().publishFirmware("H1", "2.0.0.5", "http://127.0.0.1/fw", "md5", "notes");
		// Asking with hardware H1 returns the firmware published for it, with hasNewer set.
		client.queryNewerVersionUPS("D1", "2", "0", "4", "0", "H1");
		UpdateInfo2 info = ((QueryNewerVersionResult) await(PlatCmd.queryNewerVersion)).getQueryVersionInfo();
		assertTrue(info.hasNewer);
		assertEquals("D1", info.deviceId);
		assertEquals("2.0.0.5", info.versionName);
		// device() runs only here, so the query above was answered without D1 in SimDevices.
		SimDevice d = device("D1", 2);
		d.hwVersion = "H1";
		d.swVersion = "2.0.0.5";
		client.checkNewerVer("D1", 7);
		// With D1 already at the published version for H1, nothing newer is reported.
		assertFalse(((QueryNewerVersionResult) await(PlatCmd.checkNewerVer)).getQueryVersionInfo().hasNewer);
	}
}
