/*
 * Shared setup and waiting helpers for the PlatformClient tests under Robolectric. setUpClient
 * resets the simulator and server config. It then clears the private static instance by reflection
 * so init builds a new client, and registers rec as its listener. Results reach rec on the main
 * looper, which waitFor idles while polling. await removes and returns the earliest matching
 * result, so each expected result is taken once, in the order the test issued its commands.
 */
package app.platform.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.platform.client.view.PlayView;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.gos.sim.SimPlatform;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Each test gets a fresh PlatformClient singleton on a reset SimPlatform, joined as the app joins them. */
@Config(application = Application.class)
public abstract class PlatformTestBase {
	protected PlatformClient client;
	/**
	 * JUnit builds a new instance for each test, so recorded results do not carry over.
	 */
	protected final Recorder rec = new Recorder();

	protected static class Recorder implements PlayView {
		final List<PlatResult> results = new ArrayList<>();

		@Override
		public void onPlatResult(PlatResult result) {
			// Fails the test if any result is delivered off the main thread.
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			results.add(result);
		}
	}

	@Before
	public void setUpClient() throws Exception {
		SimPlatform.get().reset();
		SimDevices.clear();
		ServerTypeConfig.getInstance().clearServerInfos();
		// Clearing the static field lets init build a fresh client instead of keeping one from an
		// earlier test.
		Field instance = PlatformClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PlatformClient.init(RuntimeEnvironment.getApplication(), "app-key");
		client = PlatformClient.getInstance();
		client.addListener(rec);
	}

	/** Waits (bounded) for the next result of cmd to reach the listener on the main thread. */
	@SuppressWarnings("unchecked")
	protected <T extends PlatResult> T await(PlatCmd cmd) {
		// Polls because results arrive only when the main looper is idled.
		waitFor(() -> {
			for (PlatResult r : rec.results) if (r.getPlatCmd() == cmd) return true;
			return false;
		});
		for (PlatResult r : rec.results) {
			if (r.getPlatCmd() == cmd) {
				// The list is changed during the loop, but the method returns at once, so the
				// iteration does not go on.
				rec.results.remove(r);
				return (T) r;
			}
		}
		// Not reached once waitFor has returned, since the match is still in the list.
		throw new AssertionError();
	}

	protected int code(PlatCmd cmd) {
		return await(cmd).getResponseCode();
	}

	protected static void waitFor(Callable<Boolean> condition) {
		try {
			// Bounded to five seconds with 5 ms pauses. The condition is tested right after
			// idling, so it sees results posted up to that point.
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) return;
			}
		} catch (Exception e) {
			// An exception from the condition fails the test at once instead of being retried.
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** BS address, then net 3. */
	protected void connect() {
		client.getBSAddress("", "mobicam");
		assertEquals(0, code(PlatCmd.appGetBSAddress));
		client.connectNet(3);
		assertEquals(0, code(PlatCmd.netConnect));
	}

	/** Registers the account with a mailed verification code (first time) and logs in. */
	protected void login(String user) {
		// Connects only on a fresh client, whose session id is the string "null".
		if (client.getSessionId().equals("null")) connect();
		client.getVerifyCode(1, user, 1, 86, "", "");
		code(PlatCmd.getVerifyCode);
		// Always registers with password "pw". The regist result is consumed unchecked, so logging
		// in a user again, as ann then bob then ann, still works.
		client.regist(1, 86, user, "pw", user, "", SimPlatform.get().verifyCode(user), user, "phone", true);
		code(PlatCmd.regist);
		client.login(user, "pw", "android", true);
		assertEquals(0, code(PlatCmd.login));
	}

	protected static SimDevice device(String uid, int type) {
		SimDevice d = SimDevices.add(new SimDevice(uid, type, "Door"));
		// Registered and online, so binding and online checks succeed.
		d.registered = d.online = true;
		return d;
	}
}
