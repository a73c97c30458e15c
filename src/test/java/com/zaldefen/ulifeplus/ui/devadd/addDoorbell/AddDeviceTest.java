package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.goscam.qrcode.QRCodec;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.mobimax.mobicam.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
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

/** What the add-device tests share: the phone's Wi-Fi, QR codes, the screens started, clicks, toasts, the list. */
public abstract class AddDeviceTest extends AppTest {

	@Before
	public void freshAddInfo() {
		AddDeviceInfo.release();
	}

	/** The phone is on that Wi-Fi network. */
	static void onWifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** AddDeviceInfo as the Wi-Fi and QR screens leave it. */
	static void info(String uid) {
		AddDeviceInfo i = AddDeviceInfo.getInfo();
		i.devUid = uid;
		i.devType = 1;
		i.ssid = "Home";
		i.wifiPsw = "secret99";
	}

	static String qr(String uid, int flags) {
		QRCodec c = new QRCodec();
		c.szDevID = uid;
		c.flags = flags;
		return c.toText();
	}

	/** The camera of the QR screen reads the text (null: nothing readable). */
	static void camera(QrScanDbActivity q, String text) {
		((CaptureFragment) q.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).handleDecode(null, text);
	}

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next screen started (not a permission request), taken off the list; null when none. */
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

	/** The screen started next, once there is one, opened as Android opens it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			if (i != null && i.getComponent() == null) shadowOf(from).getNextStartedActivity();
			return i != null && i.getComponent() != null;
		});
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void toast(int res) {
		waitFor(() -> RuntimeEnvironment.getApplication().getString(res).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Time-out: the retry button, and the failure dialog (an icon for its "!") whose button opens that screen. */
	static void timedOut(Activity screen, Dialog d, Class<?> confirmOpens) {
		assertEquals(screen.getString(R.string.retry_scan_add_connect), ((TextView) screen.findViewById(R.id.btn_lan_scan)).getText().toString());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.bsv_wifi_step_1).getVisibility());
		Spanned tip = (Spanned) ((TextView) d.findViewById(R.id.tv_add_dev_ap_tip)).getText();
		assertEquals(1, tip.getSpans(0, tip.length(), ImageSpan.class).length);
		click(d.findViewById(R.id.btn_confirm));
		assertEquals(confirmOpens.getName(), startedName(screen));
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
