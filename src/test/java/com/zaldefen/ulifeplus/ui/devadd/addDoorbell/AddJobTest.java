package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** What the add-device job tests share: the phone's Wi-Fi, the screens started, clicks, toasts and the list. */
public abstract class AddJobTest extends AppTest {

	/** A ButterKnife click re-enables clicks through a post that an earlier test may have left unrun. */
	@Before
	public void clicksEnabled() throws Exception {
		java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		f.setAccessible(true);
		f.setBoolean(null, true);
		AddDeviceInfo.release();
	}

	/** The phone is on that Wi-Fi network. */
	static void onWifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The screen started next (permission requests skipped), taken off the list; null when none. */
	static Intent started(Activity from) {
		for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
			if (i.getComponent() != null) return i;
		}
		return null;
	}

	static String startedName(Activity from) {
		Intent i = started(from);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The screen started next once there is one (bounded wait). */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			if (i != null && i.getComponent() == null) shadowOf(from).getNextStartedActivity();
			return i != null && i.getComponent() != null;
		});
		Intent intent = started(from);
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void toast(int res) {
		waitFor(() -> RuntimeEnvironment.getApplication().getString(res).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The failure dialog is up, its tip showing the icon in place of its "!". */
	static void failureDialog(Dialog d) {
		assertTrue(d.isShowing());
		Spanned tip = (Spanned) ((TextView) d.findViewById(R.id.tv_add_dev_ap_tip)).getText();
		assertEquals(1, tip.getSpans(0, tip.length(), ImageSpan.class).length);
	}

	/** Bound: the toast (8 s after the platform's answer), then the device list is asked to refresh (1001) and the screen closes. */
	static void boundToList(Activity screen) {
		String ok = screen.getString(R.string.bind_dev_success);
		waitFor(() -> {
			idle(500);
			return ok.equals(ShadowToast.getTextOfLatestToast());
		});
		idle(1000);
		Intent list = started(screen);
		assertEquals(MainActivityCM.class.getName(), list.getComponent().getClassName());
		assertEquals(1001, list.getIntExtra("EXTRA_NEW_INTENT_TYPE", 0));
		assertTrue(screen.isFinishing());
		assertFalse(AddDeviceInfo.isAddByAp);
	}

	/** The device's name in the user's list, read again from the platform. */
	static String listedName(String uid) {
		DeviceManager.getInstance().setDevices(null);
		AppSettings.getInstance().refresh();
		waitFor(() -> DeviceManager.getInstance().getDevice(uid) != null);
		return DeviceManager.getInstance().getDevice(uid).deviceName;
	}
}
