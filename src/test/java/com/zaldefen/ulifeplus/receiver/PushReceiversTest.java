/*
 * Drives the app's push and system receivers end to end, for a logged-in user with the bound door
 * D1. The tests cover JPush registration and notifications, platform alarms, taps on alarm
 * notifications, network changes and finished APK downloads. Each input enters through an SDK
 * deliver method or a broadcast, and AppHost.run then gives the main looper time to react. The
 * effects are read from started activities, the notification manager, PushStore and preferences.
 * setUp resets the static push channel, push token, alarm counts and media client, because they
 * survive from one test to the next.
 */
package com.zaldefen.ulifeplus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.service.JPushMessageReceiver;

import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.play.PlayActivityTest;
import com.zaldefen.ulifeplus.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import sdk.push.core.client.entity.PushInfo;
import sdk.push.core.client.receiver.PushReceiverBase;
import sdk.push.core.common.type.PushType;

public class PushReceiversTest extends AppTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppSettings.pushChannel = 0;
		AppSettings.pushToken = null;
		UlifePushMsgBroadReceiver.alarmCounts.clear();
		UlifeplusApp.MediaContext.client = null;
		login("u@x.com", "pw123456");
		bound("D1", 1, "Door");
	}

	/** The screen an app component started last: its class, "+back" when it opens back play. */
	String started() {
		// getNextStartedActivity consumes the intent, so each call sees the next started screen;
		// null means nothing was started.
		Intent i = shadowOf(app).getNextStartedActivity();
		if (i == null) return null;
		// These screens are started from receivers rather than activities, which Android only
		// allows with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Keeps the simple class name, so a.b.PlayActivityCM becomes PlayActivityCM.
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (i.getBooleanExtra("EXTRA_JUMP_TO_BACK_PLAY_PAGE", false) ? "+back" : "");
	}

	/**
	 * Builds the SDK's PushInfo and hands it to the receiver base, then gives the main looper 50
	 * ms to react.
	 */
	void alarm(String uid, int type, PushType pushType) throws Exception {
		PushInfo info = new PushInfo();
		info.uid = uid;
		info.alarmType = type;
		info.pushType = pushType;
		PushReceiverBase.deliver(app, info);
		AppHost.run(50);
	}

	/**
	 * kind picks the JPush event (registration, notification arrived or opened), and the single
	 * extra carries its payload.
	 */
	void jpush(String kind, String key, String value) throws Exception {
		Bundle b = new Bundle();
		b.putString(key, value);
		JPushMessageReceiver.deliver(app, kind, b);
		AppHost.run(50);
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** JPush: the registration id is kept (server pushes give way to it); a notification is stored, and opened shows the alarm detail. */
	@Test
	public void jpushRegistrationAndNotification() throws Exception {
		// Once the registration id arrives, pushChannel becomes 3 and the SERVER alarm that
		// follows raises no notification.
		jpush(JPushMessageReceiver.KIND_REGISTER, JPushMessageReceiver.EXTRA_REGISTRATION_ID, "RID1");
		assertEquals("RID1", PrefsUtil.get("PUSH_TOKEN_JPUSH", ""));
		assertEquals(3, AppSettings.pushChannel);
		alarm("D1", 10, PushType.SERVER);
		assertTrue(notifications().isEmpty());

		// The nested extras carry uid D1, a picture url, a time of 1700000000 s and alarm type 10;
		// the message is then found under 1700000000000 ms.
		String extras = "{\"data\":{\"a\":{\"a\":{\"a\":\"D1\",\"b\":\"http://127.0.0.1/oss/1.jpg\",\"c\":\"1700000000\",\"d\":10,\"e\":0}}}}";
		jpush(JPushMessageReceiver.KIND_NOTIFY_ARRIVED, JPushMessageReceiver.EXTRA_EXTRAS, extras);
		List<PushMessage> stored = PushStore.getInstance().query("D1", 1700000000000L);
		// The extras hold no name, so Door comes from the bound device.
		assertEquals("Door", stored.get(0).name);
		jpush(JPushMessageReceiver.KIND_NOTIFY_OPENED, JPushMessageReceiver.EXTRA_EXTRAS, extras);
		// peekNextStartedActivity leaves the intent in place for started() to consume.
		Intent open = shadowOf(app).peekNextStartedActivity();
		assertEquals(stored.get(0).id, ((PushMessage) open.getSerializableExtra("EXTRA_PUSH_MSG")).id);
		assertEquals("NotificationDetailActivityCM", started());
		// Opening a notification with a new time that never arrived still stores that message,
		// exactly once.
		jpush(JPushMessageReceiver.KIND_NOTIFY_OPENED, JPushMessageReceiver.EXTRA_EXTRAS, extras.replace("1700000000", "1700000099"));
		assertEquals("NotificationDetailActivityCM", started());
		assertEquals(1, PushStore.getInstance().query("D1", 1700000099000L).size());
	}

	/** Platform alarms, with the notification switch at its default: dropped for an unknown device; else stored, notified with a count, a door call opens the detail. */
	@Test
	public void platformAlarm() throws Exception {
		// X9 is not bound, and neither that alarm nor type 30 on D1 raises a notification.
		alarm("X9", 10, PushType.SERVER);
		alarm("D1", 30, PushType.SERVER);
		assertTrue(notifications().isEmpty());
		// Two type-10 alarms start no screen and share one notification whose text ends in the
		// count (2).
		alarm("D1", 10, PushType.SERVER);
		assertNull(started());
		alarm("D1", 10, PushType.SERVER);
		assertEquals(1, notifications().size());
		assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).endsWith("(2)"));
		// Type 22 opens the detail straight away, with show type 11 and the message stored under
		// its display time.
		alarm("D1", 22, PushType.SERVER);
		Intent detail = shadowOf(app).peekNextStartedActivity();
		assertEquals(11, detail.getIntExtra("EXTRA_PUSH_SHOW_TYPE", 0));
		assertEquals("NotificationDetailActivityCM", started());
		assertEquals(1, PushStore.getInstance().query("D1", ((PushMessage) detail.getSerializableExtra("EXTRA_PUSH_MSG")).tsDisplay).size());

		// Tapping the notification opens the detail with back play and clears the counts;
		// dismissing a later one through deleteIntent clears them too.
		notifications().get(0).contentIntent.send();
		AppHost.run(50);
		assertEquals("NotificationDetailActivityCM+back", started());
		assertTrue(UlifePushMsgBroadReceiver.alarmCounts.isEmpty());
		alarm("D1", 10, PushType.SERVER);
		notifications().get(0).deleteIntent.send();
		AppHost.run(50);
		assertTrue(UlifePushMsgBroadReceiver.alarmCounts.isEmpty());
	}

	/**
	 * Sends the app's notification-clicked broadcast with the message and its uid as the tag.
	 */
	void click(PushMessage m) throws Exception {
		app.sendBroadcast(new Intent("com.zaldefen.pushmsg.notify.clicked").setPackage(app.getPackageName())
				.putExtra("EXTRA_PUSH_MSG", m).putExtra("NOTIFY_TAG", m.uid));
		AppHost.run(50);
	}

	static PushMessage msg(int type, long arrived) {
		PushMessage m = new PushMessage();
		m.uid = "D1";
		m.alarmType = type;
		m.tsArrived = arrived;
		return m;
	}

	/** A tapped notification opens the cloud order, the sensor screen, or (oem 20/9) live view within 60 s, else the card record. */
	@Test
	public void notificationClickRoutes() throws Exception {
		// Routing by alarm type: 1000 opens the cloud order screen and 50 opens the sensor screen.
		long now = System.currentTimeMillis();
		click(msg(1000, now));
		assertEquals("PackageOrderActivityCM", started());
		click(msg(50, now));
		assertEquals("IotPushActivity", started());
		// With oemType 20, a type-20 message starts no screen.
		UlifeplusApp.oemType = 20;
		click(msg(20, now));
		assertNull(started());
		click(msg(10, now));
		assertEquals("NotificationDetailActivityCM", started());
		// A non-null media client lets a fresh type-10 message open live play; one that arrived 61
		// s ago is past the 60 s window, so card playback opens instead.
		UlifeplusApp.MediaContext.client = new Object();
		click(msg(10, now));
		assertEquals("PlayActivityCM", started());
		click(msg(10, now - 61000));
		assertEquals("TFPlayActivityCM", started());
	}

	/** A network connection (from the second event on) reloads the device list of the main screen. */
	@Test
	public void networkChangeReloadsDevices() throws Exception {
		Robolectric.buildActivity(MainActivityCM.class).setup();
		AppHost.run(500);
		// D1 goes offline on the platform, but after the first connected broadcast the app still
		// sees it online; only the second broadcast reloads the list.
		com.gos.sim.SimDevices.get("D1").online = false;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
		app.sendBroadcast(connected);
		AppHost.run(500);
		assertTrue(DeviceManager.getInstance().getDevice("D1").isPlatDevOnline());
		app.sendBroadcast(connected);
		waitFor(() -> !DeviceManager.getInstance().getDevice("D1").isPlatDevOnline());
	}

	/** A finished download of the update APK goes to the installer when its MD5 is the one expected. */
	@Test
	public void finishedApkDownloadInstalls() throws Exception {
		File apk = new File(app.getExternalFilesDir("Download"), "app_2.apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write("apk".getBytes());
		}
		// The lowercase hex MD5 of the file's bytes, padded to 32 digits, is the value UPDATE_APK
		// must hold for an install.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("apk".getBytes())));
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// An unrelated download is enqueued first, so the APK gets its own, later id.
		dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/app_2.apk")).setDestinationUri(Uri.fromFile(apk)));
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		PrefsUtil.put(PrefsUtil.PrefKey.UPDATE_APK, md5);
		// The download is not yet marked successful, so nothing installs.
		app.sendBroadcast(done);
		AppHost.run(50);
		assertNull(started());
		// Now successful, but with a different MD5 in preferences, so there is still no install.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		PrefsUtil.put(PrefsUtil.PrefKey.UPDATE_APK, "0");
		app.sendBroadcast(done);
		AppHost.run(50);
		assertNull(started());
		PrefsUtil.put(PrefsUtil.PrefKey.UPDATE_APK, md5);
		app.sendBroadcast(done);
		AppHost.run(50);
		// The installer receives a content URI from the app's FileProvider that points to
		// app_2.apk.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().toString().matches("content://com.mobimax.mobicam.fileprovider/.*/app_2.apk"));
	}
}
