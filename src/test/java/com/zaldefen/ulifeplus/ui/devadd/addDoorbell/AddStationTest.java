/*
 * Drives the Wi-Fi station add flow screen by screen, with SimDevice records edited to play the
 * device and the platform's answers. scanScreen, joinHotspot and backHome must run in that order:
 * build the Wi-Fi set-up screen from AddDeviceInfo, confirm the hotspot dialog and return from the
 * system settings on the device's hotspot, then put the phone back on Home and fire the network
 * callback the screen registered. Each test then waits on the device's registered flag and checks
 * the outcome with boundToList, a toast, a retry label or the next screen. bobsDevice leaves a
 * device held by another account and Ann logged in, so later steps run as Ann.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import static android.goscam.qrcode.QRCodec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Adding a Wi-Fi station: choice, guide, home Wi-Fi, QR code, the device's hotspot, LAN set-up, register, bind. */
public class AddStationTest extends AddDeviceTest {
	/**
	 * Fifteen characters, so the hotspot dialog's title carries "GOS-A99DBSTATION001"; a
	 * sixteen-character id is refused further down.
	 */
	static final String UID = "A99DBSTATION001";

	static ConnectivityManager cm() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The Wi-Fi set-up screen for the device, opened as the QR screen opens it. */
	static AddDoorbellWifiScanActivity scanScreen(String uid, boolean hardUnbind) {
		// Sets the uid, type 1, ssid "Home" and password "secret99", as the QR screen would leave
		// them.
		info(uid);
		// Set before the screen is built, so the flag is already in place when setup runs.
		AddDeviceInfo.getInfo().isSupportHardUnbind = hardUnbind;
		return Robolectric.buildActivity(AddDoorbellWifiScanActivity.class).setup().get();
	}

	/** The user joins the device's hotspot in the system settings and comes back. */
	static void joinHotspot(AddDoorbellWifiScanActivity scan) {
		// Confirming the hotspot dialog must start the system Wi-Fi settings for a result, which
		// the next two lines take off the list and check.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
		ShadowActivity.IntentForResult settings = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
		// Drops callbacks left from an earlier round, so backHome's wait ends only on one the
		// screen registers after this return; on a retry it would otherwise fire a stale callback.
		for (ConnectivityManager.NetworkCallback cb : shadowOf(cm()).getNetworkCallbacks()) cm().unregisterNetworkCallback(cb);
		// The phone is now on the hotspot name the screen put in AddDeviceInfo, which is what the
		// screen finds when it gets the result back.
		onWifi(AddDeviceInfo.getInfo().apSSID);
		// The settings screen is left with back, so the result code is cancelled; the Wi-Fi set
		// just before is what the screen goes on.
		shadowOf(scan).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
	}

	/** The phone is back on the home network once the device took the settings. */
	static void backHome() {
		// The screen registers its callback only after the device took the settings, so this wait
		// marks that point.
		waitFor(() -> !shadowOf(cm()).getNetworkCallbacks().isEmpty());
		onWifi("Home");
		// Tells the first registered callback that a network is available, as the system does once
		// Home is joined.
		shadowOf(cm()).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));
	}

	/**
	 * Binds the uid under Bob's account with the name "Bob's door", then logs Ann in; the returned
	 * record lets a test change the device's state.
	 */
	static SimDevice bobsDevice(String uid) {
		login("bob@x.com", "pw1234");
		SimDevice d = bound(uid, 1, "Bob's door");
		// Clears the logged-in user so the next login replaces Bob with Ann.
		UlifeplusApp.instance.userInfo = null;
		login("ann@x.com", "pw1234");
		return d;
	}

	@Test
	public void stationFromChoiceToList() {
		login("ann@x.com", "pw1234");
		// Unbound and named "new", so the name after binding must come from the app's default.
		SimDevice dev = SimDevices.add(new SimDevice(UID, 1, "new"));
		onWifi("Home");
		AddDoorbellStartNewActivity start = Robolectric.buildActivity(AddDoorbellStartNewActivity.class).setup().get();
		// The choice screen sets this on open; boundToList checks it is false again at the end.
		assertTrue(AddDeviceInfo.isAddByAp);
		click(start.findViewById(R.id.siv_wifi_station));
		AddDoorbellGuideActivity guide = next(start, AddDoorbellGuideActivity.class);
		click(guide.findViewById(R.id.btn_add_dev_no_hear));
		// The "no hear" help dialog must show exactly one icon in its tip.
		Spanned tip = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_dev_ap_tip)).getText();
		assertEquals(1, tip.getSpans(0, tip.length(), ImageSpan.class).length);
		click(guide.findViewById(R.id.btn_add_dev));
		AddDoorbellWifiActivity wifi = next(guide, AddDoorbellWifiActivity.class);
		assertEquals("Home", wifi.mEtWifiSsid.getText().toString());
		wifi.mEtWifiPsw.setText("secret99");
		click(wifi.btn_add_dev_next_step);
		QrScanDbActivity qr = next(wifi, QrScanDbActivity.class);
		// FACTORY with AP is the code this flow accepts; qrCodes shows FACTORY alone is refused.
		camera(qr, qr(UID, FACTORY | AP));
		AddDoorbellWifiScanActivity scan = next(qr, AddDoorbellWifiScanActivity.class);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString().contains("GOS-" + UID));
		joinHotspot(scan);
		// The device registers and takes the home SSID and password while the phone is on its
		// hotspot.
		waitFor(() -> dev.registered);
		assertEquals("Home", dev.ssid);
		assertEquals("secret99", dev.wifiPsw);
		backHome();
		boundToList(scan);
		// The bound device is listed under the formatted wifi_station string, not "new".
		assertEquals(AppUtil.formatName(scan.getString(R.string.wifi_station)), listedName(UID));
	}

	@Test
	public void homeWifiRules() {
		// A name ending "_5G" disables the next button and shows the 5G notice; "Home_5g" below is
		// accepted, so only that exact ending is refused.
		onWifi("Home_5G");
		ActivityController<AddDoorbellWifiActivity> c = Robolectric.buildActivity(AddDoorbellWifiActivity.class).setup();
		AddDoorbellWifiActivity wifi = c.get();
		assertFalse(wifi.btn_add_dev_next_step.isEnabled());
		assertEquals(wifi.getString(R.string.don_t_support_5g), wifi.tv_wifi_notice.getText().toString());
		onWifi("Home_5g");
		// Pause and resume make the screen read the Wi-Fi again.
		c.pause().resume();
		assertTrue(wifi.btn_add_dev_next_step.isEnabled());
		assertEquals(View.INVISIBLE, wifi.tv_wifi_notice.getVisibility());
		// Sixty-four 'x' characters: the longest password accepted, while sixty-five is refused.
		String x64 = new String(new char[64]).replace('\0', 'x');
		// Each row: SSID, password, expected toast. A single space counts as empty, and " 1234567
		// " is too short.
		Object[][] cases = {{"", "secret99", R.string.ssid_empty}, {"Home", " ", R.string.psw_empty},
				{"Home", " 1234567 ", R.string.psw_length_less_than_}, {"Home", x64 + "x", R.string.psw_length_more_than_}};
		for (Object[] k : cases) {
			wifi.mEtWifiSsid.setText((String) k[0]);
			wifi.mEtWifiPsw.setText((String) k[1]);
			click(wifi.btn_add_dev_next_step);
			assertEquals(wifi.getString((Integer) k[2]), ShadowToast.getTextOfLatestToast());
			// A refused entry starts no screen.
			assertNull(startedName(wifi));
		}
		wifi.mEtWifiPsw.setText(x64);
		click(wifi.btn_add_dev_next_step);
		assertEquals(QrScanDbActivity.class.getName(), startedName(wifi));
		// The 64-character password is stored unchanged for the later steps.
		assertEquals(x64, AddDeviceInfo.getInfo().wifiPsw);
	}

	/** The code read on a fresh QR screen: the toast it gives (0: none awaited) and the screen it opens. */
	static String scanned(String text, int toast) {
		// A fresh screen each call, destroyed at the end, so no state from one code reaches the
		// next.
		ActivityController<QrScanDbActivity> c = Robolectric.buildActivity(QrScanDbActivity.class).setup();
		camera(c.get(), text);
		// Refused codes may close the screen without starting one, so either outcome ends the
		// wait.
		waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null || c.get().isFinishing());
		if (toast != 0) toast(toast);
		String next = startedName(c.get());
		c.pause().stop().destroy();
		return next;
	}

	@Test
	public void qrCodes() throws Exception {
		// Two codes held by Bob, one held by Ann, one new; userInfo is cleared between the two
		// calls so Bob can log in again.
		bobsDevice("A99DBSHARED0001");
		UlifeplusApp.instance.userInfo = null;
		bobsDevice("A99DBSHARED0002");
		bound("A99DBMINE000001", 1, "Ann's door");
		SimDevices.add(new SimDevice("A99DBNEW0000001", 1, "new"));
		String scan = AddDoorbellWifiScanActivity.class.getName();
		// Without AP the factory code is refused.
		assertNull(scanned(qr("A99DBNEW0000001", FACTORY), R.string.add_dev_qr_error));
		// A thirteen-character id is refused with the same toast.
		assertNull(scanned(qr("A99DBNEW00001", FACTORY | AP), R.string.add_dev_qr_error));
		assertNull(scanned(qr("A99DBMINE000001", FACTORY | AP), R.string.dev_already_bind_yourself));
		assertNull(scanned(qr("A99DBSHARED0001", FACTORY | AP), R.string.dev_already_bind));
		// with a reset button it goes on even when bound to another user (to be force-unbound)
		assertEquals(scan, scanned(qr("A99DBSHARED0001", FACTORY | AP | HARD_UNBIND), 0));
		// Going on with HARD_UNBIND does not set isUnbind at this step.
		assertFalse(AddDeviceInfo.getInfo().isUnbind);
		assertEquals(scan, scanned(qr("A99DBNEW0000001", FACTORY | AP), 0));
		assertEquals("A99DBNEW0000001", AddDeviceInfo.getInfo().devUid);
		// Null text means nothing readable and gives scan_failed.
		assertNull(scanned(null, R.string.scan_failed));
		// a shared code binds at once, then the list refreshes
		assertNull(scanned(qr("A99DBNEW0000001", IPC_SHARING), 0));
		assertEquals(ErrorMessages.getMessage(-10090), ShadowToast.getTextOfLatestToast());
		// A sharing code for Bob's device binds it for Ann, opens the list and keeps Bob's name.
		assertEquals(MainActivityCM.class.getName(), scanned(qr("A99DBSHARED0001", IPC_SHARING), R.string.bind_dev_success));
		assertEquals("Bob's door", listedName("A99DBSHARED0001"));
		// closed within the second after a shared bind, the screen opens no list
		ActivityController<QrScanDbActivity> s = Robolectric.buildActivity(QrScanDbActivity.class).setup();
		camera(s.get(), qr("A99DBSHARED0002", IPC_SHARING));
		toast(R.string.bind_dev_success);
		// The screen is destroyed after the toast and before the one-second wait, so no list start
		// follows.
		s.pause().stop().destroy();
		idle(1000);
		assertNull(startedName(s.get()));
		// With the cached list emptied, the own-device check still gives the same answer.
		DeviceManager.getInstance().setDevices(null);
		assertNull(scanned(qr("A99DBMINE000001", FACTORY | AP), R.string.dev_already_bind_yourself));
		// from a picture: the picker cancelled (the camera reads again), then a picture of the code
		QrScanDbActivity q = Robolectric.buildActivity(QrScanDbActivity.class).setup().get();
		// The right-hand text opens a picture picker for a result.
		click(q.mRightText);
		ShadowActivity.IntentForResult pick = shadowOf(q).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(q).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// After the cancelled pick the camera reads again; text that is not a device code closes
		// the screen.
		camera(q, "not a device code");
		assertTrue(q.isFinishing());
		// Renders the code as a 300 by 300 picture, black on white, saved as a PNG for the picker
		// to return.
		BitMatrix m = new QRCodeWriter().encode(qr("A99DBNEW0000001", FACTORY | AP), BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		File png = File.createTempFile("qrcode", ".png");
		ImageIO.write(img, "png", png);
		q = Robolectric.buildActivity(QrScanDbActivity.class).setup().get();
		click(q.mRightText);
		// The picker answers OK with the file's URI, which the screen decodes like a camera read.
		shadowOf(q).receiveResult(shadowOf(q).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(scan, next(q, AddDoorbellWifiScanActivity.class).getClass().getName());
	}

	@Test
	public void stillBoundGoesToNotice() {
		SimDevice held = bobsDevice(UID);
		// Still bound to Bob, but the code allows hard unbind.
		AddDoorbellWifiScanActivity scan = scanScreen(UID, true);
		joinHotspot(scan);
		// The screen closes and opens the force-unbind notice instead of sending the settings.
		ForceUnBindActivity notice = next(scan, ForceUnBindActivity.class);
		assertTrue(scan.isFinishing());
		// The device never got the home Wi-Fi.
		assertNull(held.ssid);
		Spanned tip = (Spanned) notice.tv_tip1.getText();
		// The notice's first tip holds two icons.
		assertEquals(2, tip.getSpans(0, tip.length(), ImageSpan.class).length);
		click(notice.findViewById(R.id.btn_add_dev));
		assertEquals(AddDoorbellGuideActivity.class.getName(), startedName(notice));
		// a 16 to 23 character id makes no hotspot name
		AddDeviceInfo.release();
		// Sixteen characters: the screen toasts "Wrong id length" and sets no hotspot name.
		scanScreen("A99DBWRONGLEN001", false);
		assertEquals("Wrong id length", ShadowToast.getTextOfLatestToast());
		assertNull(AddDeviceInfo.getInfo().apSSID);
	}

	@Test
	public void resetDeviceIsForceUnbound() {
		SimDevice held = bobsDevice(UID);
		// Reset and off the platform, as after the reset button; the flow must then register it
		// and bind it to Ann as her own.
		held.reset = true;
		held.registered = held.online = false;
		AddDoorbellWifiScanActivity scan = scanScreen(UID, true);
		joinHotspot(scan);
		waitFor(() -> held.registered);
		backHome();
		boundToList(scan);
		assertEquals(AppUtil.formatName(scan.getString(R.string.wifi_station)), listedName(UID));
		assertTrue(DeviceManager.getInstance().getDevice(UID).isOwn);
	}

	@Test
	public void bindRefused() {
		SimDevice held = bobsDevice(UID);
		// Without hard unbind, binding a device held by Bob is refused once the phone is back
		// home.
		AddDoorbellWifiScanActivity scan = scanScreen(UID, false);
		joinHotspot(scan);
		backHome();
		// Refusal turns the button into retry, toasts the -10091 message and hides step one.
		waitFor(() -> scan.getString(R.string.retry).equals(scan.mBtnLanScan.getText().toString()));
		assertEquals(ErrorMessages.getMessage(-10091), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, scan.mBsvWifiStep1.getVisibility());
		// retry with the device switched off: the search finds only a neighbour, and says so
		held.online = false;
		SimDevices.add(new SimDevice("A99DBOTHER00001", 1, "other"));
		click(scan.mBtnLanScan);
		joinHotspot(scan);
		toast(R.string.db_connect_dev_failed);
	}

	@Test
	public void timeOutThenRetry() {
		login("ann@x.com", "pw1234");
		SimDevice dev = SimDevices.add(new SimDevice(UID, 1, "new"));
		AddDoorbellWifiScanActivity scan = scanScreen(UID, false);
		joinHotspot(scan);
		waitFor(() -> dev.registered);
		// Cleared right after registering, so the device never shows as reached and the wait runs
		// out.
		dev.registered = false; // it took the settings but never reaches the platform
		backHome();
		// Six minutes of main-looper time, enough for the screen's time-out.
		idle(6 * 60 * 1000);
		// The failure dialog's confirm must lead back to the home Wi-Fi screen.
		timedOut(scan, scan.apFailedDialog, AddDoorbellWifiActivity.class);
		// retry: the hotspot dialog again, and this time the device registers
		click(scan.mBtnLanScan);
		joinHotspot(scan);
		waitFor(() -> dev.registered);
		backHome();
		boundToList(scan);
	}
}
