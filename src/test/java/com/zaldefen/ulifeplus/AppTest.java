package com.zaldefen.ulifeplus;

import static org.junit.Assert.fail;

import app.platform.client.PlatformClient;
import app.platform.client.ServerTypeConfig;

import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.gos.sim.SimPlatform;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.UpdateInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.util.ApScanManager;
import com.zaldefen.ulifeplus.util.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Base of the app's tests: each test starts on a fresh simulated platform, with the app's singletons
 * made anew for the test's Application (Robolectric keeps static fields from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetApp() throws Exception {
		SimPlatform.get().reset();
		SimDevices.clear();
		ServerTypeConfig.getInstance().clearServerInfos();
		for (Class<?> type : new Class<?>[] {PlatformClient.class, AppSettings.class, PushStore.class, ApScanManager.class,
				ServerConfig.class, UpdateInfo.class}) {
			java.lang.reflect.Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		AppSettings.useCms = false;
		ServerTypeConfig.type = 100;
		DeviceManager.getInstance().setDevices(null);
		// ButterKnife turns clicks back on from a posted task that a test may end before.
		java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		clicks.setAccessible(true);
		clicks.setBoolean(null, true);
		// FileProvider keeps the folders of the first test that used it; each test has folders of its own.
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		// Device links are kept per uid: screens of earlier tests still listen to the old ones.
		java.lang.reflect.Field links = com.zaldefen.ulifeplus.entity.Device.class.getDeclaredField("connections");
		links.setAccessible(true);
		((java.util.Map<?, ?>) links.get(null)).clear();
	}

	/** The server type is static: tests that switch it leave the default behind. */
	@After
	public void restoreServerType() {
		ServerTypeConfig.type = 100;
	}

	/** Runs the main looper (bounded) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
				AppHost.run(10);
				if (condition.call()) return;
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** The account exists on the platform and the app is logged in to it, through the app's own login path. */
	public static void login(String user, String pwd) {
		SimPlatform.get().addAccount(user, pwd);
		AppSettings.getInstance().getBSAddress();
		waitFor(() -> AppSettings.useCms);
		AppSettings.getInstance().loginCms(user, pwd, "", true);
		waitFor(() -> UlifeplusApp.instance.userInfo != null);
	}

	/** A registered, online simulated device, bound to the logged-in user through the app, and the list refreshed. */
	public static SimDevice bound(String uid, int devType, String name) {
		SimDevice d = SimDevices.add(new SimDevice(uid, devType, name));
		d.registered = d.online = true;
		AppSettings.getInstance().bindSmartDevice(uid, true, name, devType);
		AppSettings.getInstance().refresh();
		waitFor(() -> DeviceManager.getInstance().getDevice(uid) != null);
		return d;
	}
}
