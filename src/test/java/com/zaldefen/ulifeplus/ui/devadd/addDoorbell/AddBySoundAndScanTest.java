/*
 * Robolectric tests of the other ways to add a doorbell. They cover Wi-Fi settings sent by sound
 * after a QR scan, the LAN search screen with its Wi-Fi list, the hotspot chooser, the register
 * and hotspot scan screens with their time-outs, and the description and legacy start screens.
 * Devices appear through SimDevices, and the phone's Wi-Fi scan is set through wifiSeen. The
 * flow's choices are kept in the shared AddDeviceInfo, which the tests read to see what a screen
 * stored. Time-outs are reached by idling the clock, after which the LAN scan button retries.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.goscam.qrcode.QRCodec;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.gos.sim.SimDevice;
import com.gos.sim.SimDevices;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.common.adapter.RecyclerAdapter;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.ui.devadd.addDoorbell.voice.AddDoorbellVoiceActivity;
import com.zaldefen.ulifeplus.util.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The other ways in: Wi-Fi settings by sound, the LAN and Wi-Fi list screens, the hotspot scan, the legacy start. */
public class AddBySoundAndScanTest extends AddDeviceTest {
	/**
	 * Id of the new device in most tests; the hotspot scan test also shows the network named GOS-
	 * followed by it.
	 */
	static final String UID = "A99DBSOUND00001";

	/** The networks the phone's last Wi-Fi scan saw: name and level. */
	static void wifiSeen(Object... nameLevel) {
		// Arguments come in name and level pairs; each pair becomes a 2412 MHz scan result with
		// the same BSSID and [ESS] capabilities. An odd count or a non-Integer level throws.
		List<ScanResult> list = new ArrayList<ScanResult>();
		for (int i = 0; i < nameLevel.length; i += 2) {
			list.add(ShadowScanResult.newInstance((String) nameLevel[i], "00:11:22:33:44:55", "[ESS]", (Integer) nameLevel[i + 1], 2412));
		}
		// Replaces the scan results that the shadow WifiManager reports.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(list);
	}

	/**
	 * A QR scan carrying the voice flag leads to the sound screen; the device registers on the
	 * network it was sent and gets bound.
	 */
	@Test
	public void soundWaveFromQrToList() {
		login("ann@x.com", "pw1234");
		SimDevice dev = SimDevices.add(new SimDevice(UID, 1, "new"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		info(null);
		QrScanDbActivity qr = Robolectric.buildActivity(QrScanDbActivity.class).setup().get();
		camera(qr, qr(UID, QRCodec.FACTORY | QRCodec.VOICE));
		AddDoorbellVoiceActivity voice = next(qr, AddDoorbellVoiceActivity.class);
		AudioManager audio = (AudioManager) voice.getSystemService(Context.AUDIO_SERVICE);
		// The sound screen sets the music stream to 70% of its maximum, cut to an int: a maximum
		// of 15 gives 10.
		assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_time_out).getVisibility());
		// The device registers with the network name and password that the flow sent.
		waitFor(() -> dev.registered);
		assertEquals("Home", dev.ssid);
		assertEquals("secret99", dev.wifiPsw);
		boundToList(voice);
		// The bound device is listed under the formatted wifi_station name.
		assertEquals(AppUtil.formatName(voice.getString(R.string.wifi_station)), listedName(UID));
		// the sound has stopped: a device switched on now hears nothing
		SimDevice later = SimDevices.add(new SimDevice("A99DBLATER00001", 1, "later"));
		// The predicate is true only on its 300th call, so waitFor just runs 300 rounds; the late
		// device must still be unregistered.
		int[] rounds = {0};
		waitFor(() -> ++rounds[0] == 300);
		assertFalse(later.registered);
	}

	@Test
	public void soundWaveTimeOutThenRetry() {
		login("ann@x.com", "pw1234");
		info(UID);
		AddDoorbellVoiceActivity voice = Robolectric.buildActivity(AddDoorbellVoiceActivity.class).setup().get();
		// Idling 240 s times the sound screen out; a device switched on after that is found by the
		// LAN scan button.
		idle(240 * 1000);
		timedOut(voice, ShadowDialog.getLatestDialog(), AddDoorbellWifiActivity.class);
		SimDevice dev = SimDevices.add(new SimDevice(UID, 1, "new"));
		click(voice.findViewById(R.id.btn_lan_scan));
		waitFor(() -> dev.registered);
		boundToList(voice);
	}

	@Test
	public void lanThenWifiListThenRegister() {
		login("ann@x.com", "pw1234");
		SimDevices.add(new SimDevice("A99DBOTHER00001", 1, "other"));
		SimDevice dev = SimDevices.add(new SimDevice(UID, 1, "new"));
		// Of the two devices on the LAN, the screen picks the one matching deviceId, shows its id
		// and stores it in AddDeviceInfo.
		ConnectDeviceActivity lan = Robolectric.buildActivity(ConnectDeviceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConnectDeviceActivity.class).putExtra("deviceId", UID)).setup().get();
		waitFor(() -> lan.mApWifiTv.getText().length() > 0);
		assertEquals(UID, lan.mApWifiTv.getText().toString());
		assertEquals(UID, AddDeviceInfo.getInfo().mLanDevice.szDevID);
		// Six networks are seen, and the list keeps three, strongest first. The empty name and the
		// GOS- and RouterSet- ones are left out, leaving Home at -40, Office at -70 and Cafe at
		// -80.
		wifiSeen("Office", -70, "", -30, "GOS-1234567890ABCDEF", -20, "RouterSet-1234567890", -10, "Home", -40, "Cafe", -80);
		click(lan.mApWifiLayout);
		SetWifiActivity list = next(lan, SetWifiActivity.class);
		RecyclerView rv = list.mRecyclerView;
		List<?> rows = ((RecyclerAdapter<?>) rv.getAdapter()).getDatas();
		assertEquals(3, rows.size());
		assertEquals("Home", ((ScanResult) rows.get(0)).SSID);
		assertEquals("Cafe", ((ScanResult) rows.get(2)).SSID);
		// Measuring and laying out the RecyclerView creates its row views; without this,
		// getChildAt returns null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		// Row 1 is Office; choosing it stores the SSID and finishes the list with RESULT_OK.
		click(rv.getChildAt(1));
		assertEquals("Office", AddDeviceInfo.getInfo().ssid);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
		// The right text goes on to the register screen, which binds once the device joins that
		// network.
		click(list.mRightText);
		AddNewVoiceScanActivity reg = next(list, AddNewVoiceScanActivity.class);
		dev.joinWifi("Office", "pw");
		boundToList(reg);
	}

	@Test
	public void lanSearchEndsWithItsScreen() {
		// The search screen is created and destroyed at once; a device added afterwards is still
		// not stored after 200 rounds, so the search ended with the screen.
		Robolectric.buildActivity(ConnectDeviceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConnectDeviceActivity.class).putExtra("deviceId", UID)).setup().pause().stop().destroy();
		SimDevices.add(new SimDevice(UID, 1, "new"));
		int[] rounds = {0};
		waitFor(() -> ++rounds[0] == 200);
		assertNull(AddDeviceInfo.getInfo().mLanDevice);
	}

	/** The hotspot the user picks from the phone's Wi-Fi scan. */
	static void chooseHotspot(AddDoorbellNoticeActivity notice, AlertDialog before) {
		// Waits for an alert dialog that is new and showing, then picks its first entry.
		click(notice.mBtnAddDev);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void hotspotChooserSearchesEachTime() {
		info(UID);
		SimDevice dev = SimDevices.add(new SimDevice(UID, 1, "new"));
		SimDevices.add(new SimDevice("A99DBOTHER00001", 1, "other"));
		// The phone both sees and is on the device's hotspot; the first pick leads to the Wi-Fi
		// list.
		wifiSeen("GOS-1234567890ABCDEF", -50);
		onWifi("GOS-1234567890ABCDEF");
		AddDoorbellNoticeActivity notice = Robolectric.buildActivity(AddDoorbellNoticeActivity.class).setup().get();
		chooseHotspot(notice, ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> SetWifiActivity.class.getName().equals(startedName(notice)));
		// the device is switched off: a second try finds only a neighbour, and says so
		dev.registered = true;
		// The chooser searches again instead of reusing the first result; this time it shows the
		// failure toast and starts nothing.
		chooseHotspot(notice, ShadowAlertDialog.getLatestAlertDialog());
		toast(R.string.db_connect_dev_failed);
		assertNull(startedName(notice));
	}

	@Test
	public void registerScreenTimeOut() {
		login("ann@x.com", "pw1234");
		info(UID);
		AddNewVoiceScanActivity reg = Robolectric.buildActivity(AddNewVoiceScanActivity.class).setup().get();
		// Two minutes of idling time the register screen out, and its failure dialog leads back to
		// QR scanning; the LAN scan button then retries.
		idle(2 * 60 * 1000);
		timedOut(reg, reg.apFailedDialog, QrScanDbActivity.class);
		click(reg.mBtnLanScan);
		SimDevices.add(new SimDevice(UID, 1, "new")).joinWifi("Home", "pw");
		boundToList(reg);
	}

	/** Closed within the second after the bind, the register screen opens no device list. */
	@Test
	public void closedRegisterScreenOpensNoList() {
		login("ann@x.com", "pw1234");
		info(UID);
		ActivityController<AddNewVoiceScanActivity> c = Robolectric.buildActivity(AddNewVoiceScanActivity.class).setup();
		SimDevices.add(new SimDevice(UID, 1, "new")).joinWifi("Home", "pw");
		// Idles 200 ms per round until the bind success toast shows; the screen is then destroyed
		// and one more second passes with no device list started.
		waitFor(() -> {
			idle(200);
			return c.get().getString(R.string.bind_dev_success).equals(ShadowToast.getTextOfLatestToast());
		});
		c.pause().stop().destroy();
		idle(1000);
		assertNull(startedName(c.get()));
	}

	@Test
	public void hotspotScanBindsTheDeviceFound() {
		login("ann@x.com", "pw1234");
		info(UID);
		// The name set here is the one the bound device is listed under.
		AddDeviceInfo.getInfo().devName = "Porch";
		AddVoiceScanActivity scan = Robolectric.buildActivity(AddVoiceScanActivity.class).setup().get();
		// Timing out leads back to the start screen; the phone then sees Home and the hotspot
		// named GOS- followed by the id.
		idle(2 * 60 * 1000);
		timedOut(scan, scan.apFailedDialog, AddDoorbellStartActivity.class);
		SimDevices.add(new SimDevice(UID, 1, "new")).joinWifi("Home", "pw");
		wifiSeen("Home", -40, "GOS-" + UID, -50);
		click(scan.mBtnLanScan);
		waitFor(() -> scan.isFinishing());
		// The scan screen finishes and starts its next screen with type 1001.
		assertEquals(1001, started(scan).getIntExtra("EXTRA_NEW_INTENT_TYPE", 0));
		assertEquals("Porch", listedName(UID));
	}

	@Test
	public void descriptionAndLegacyStart() {
		login("ann@x.com", "pw1234");
		DescriptionActivity des = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
		click(des.findViewById(R.id.btn_add_dev));
		AddDoorbellStartActivity start = next(des, AddDoorbellStartActivity.class);
		// The description screen marks the flow as adding by AP, and the start screen shows its
		// notice.
		assertTrue(AddDeviceInfo.isAddByAp);
		assertEquals(View.VISIBLE, start.mTvAddNotice.getVisibility());
		// Front door names the device with the front_door string and opens QR scanning.
		click(start.findViewById(R.id.btn_add_front_door));
		assertEquals(QrScanDbActivity.class.getName(), startedName(start));
		assertEquals(start.getString(R.string.front_door), AddDeviceInfo.getInfo().devName);
		// Other asks for a name: confirm stays disabled until text is typed, and the name is
		// stored trimmed, so "  Gate " becomes "Gate".
		click(start.findViewById(R.id.btn_add_other));
		Dialog named = ShadowDialog.getLatestDialog();
		View ok = named.findViewById(R.id.btn_confirm);
		assertFalse(ok.isEnabled());
		((EditText) named.findViewById(R.id.et_wifi_psw)).setText("  Gate ");
		assertTrue(ok.isEnabled());
		click(ok);
		assertEquals("Gate", AddDeviceInfo.getInfo().devName);
		assertEquals(QrScanDbActivity.class.getName(), startedName(start));
	}
}
