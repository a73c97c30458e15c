/*
 * Tests PlatformClient's connection and session life cycle. Fetching the BS address fills server
 * info for net 3. Connecting installs the session key on the simulator when crypt is enabled and
 * starts a heartbeat, and closing drops the session. Other tests check that only net 3 is
 * accepted, that listeners are held weakly and added once, and the rules for session id and key
 * encryption.
 */
package app.platform.client;

import static org.junit.Assert.*;

import app.platform.client.view.PlayView;

import com.gos.platform.api.result.AppGetBsAddressResult;
import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.NetConnectResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.sim.SimPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class PlatformSessionTest extends PlatformTestBase {

	@Test
	public void bsAddressThenNet3InstallsTheSessionKeyAndStartsTheHeartbeat() {
		client.getBSAddress("", "mobicam");
		AppGetBsAddressResult bs = await(PlatCmd.appGetBSAddress);
		// getBSAddress stores server info 3 in the ServerTypeConfig singleton, read back here.
		assertEquals("127.0.0.1", ServerTypeConfig.getInstance().getServerInfo(3).address);
		assertTrue(client.connectNet(3));
		assertEquals(0, ((NetConnectResult) await(PlatCmd.netConnect)).getConnectStatus());
		// The key from the BS address reply is the one the simulator now holds for the session.
		assertEquals(bs.cryptKey, SimPlatform.get().sessionKey());
		// The heartbeat is not there at once after connecting, so the test polls until it appears.
		waitFor(() -> SimPlatform.get().heartbeat() != null);
		client.stopHeartBeat();
		assertNull(SimPlatform.get().heartbeat());

		// closing: status 2 is never dispatched, and the session is gone
		client.closeNet(3);
		client.getDeviceList("ann");
		// Once net 3 is closed, requests fail with ERR_NET.
		assertEquals(SimPlatform.ERR_NET, code(PlatCmd.getDeviceList));
		// The ERR_NET result was taken by code above, so nothing else may remain.
		assertTrue(rec.results.isEmpty());
	}

	@Test
	public void keyIsNotInstalledWhenCryptIsDisabled() {
		// The flag is static and shared by every test, so it is restored in finally even when
		// connect fails.
		ServerTypeConfig.cryptEnabled = false;
		try {
			connect();
			assertNull(SimPlatform.get().sessionKey());
		} finally {
			ServerTypeConfig.cryptEnabled = true;
		}
	}

	@Test
	public void net3WithoutServerInfoFailsAndOtherIdsAreRefused() {
		// connectNet refuses id 4 and returns false.
		assertFalse(client.connectNet(4));
		assertTrue(client.connectNet(3));
		NetConnectResult r = await(PlatCmd.netConnect);
		// Without getBSAddress there is no server info for 3, so connectNet returns true, yet the
		// result carries status 1 and ERR_NET.
		assertEquals(1, r.getConnectStatus());
		assertEquals(SimPlatform.ERR_NET, r.getResponseCode());
		client.login("ann", "pw", "android", false);
		assertEquals(SimPlatform.ERR_NET, code(PlatCmd.login));
	}

	@Test
	public void listenersAreWeakAndAddedOnce() {
		// rec was already added in setUp and null is ignored. A duplicate would deliver the BS
		// result twice, and the isEmpty check after await would fail.
		client.addListener(rec);
		client.addListener(null);
		WeakReference<PlayView> weak = addDroppedListener();
		// Runs gc up to 50 times until the weak reference clears; a strong reference held by the
		// client would keep it set.
		for (int i = 0; i < 50 && weak.get() != null; i++) System.gc();
		assertNull(weak.get());
		client.getBSAddress("", "mobicam");
		await(PlatCmd.appGetBSAddress);
		assertTrue(rec.results.isEmpty());
	}

	/**
	 * A separate method, so no local in the test keeps the Recorder reachable.
	 */
	private WeakReference<PlayView> addDroppedListener() {
		PlayView view = new Recorder();
		client.addListener(view);
		return new WeakReference<>(view);
	}

	@Test
	public void sessionIdAndPasswordRules() {
		// Before login the session id is the string "null", which login() in the base class tests
		// for.
		assertEquals("null", client.getSessionId());
		assertEquals("", client.encryptKey(""));
		assertNull(client.encryptKey(null));
		assertNotEquals("pw", client.encryptKey("pw"));

		login("ann");
		String sessionId = client.getSessionId();
		client.login("ann", "wrong", "android", false);
		LoginResult failed = await(PlatCmd.login);
		assertEquals(SimPlatform.ERR_PASSWORD, failed.getResponseCode());
		// A failed login keeps the earlier session id but clears the user name.
		assertEquals(sessionId, client.getSessionId());
		assertNull(client.getUserName());
	}
}
