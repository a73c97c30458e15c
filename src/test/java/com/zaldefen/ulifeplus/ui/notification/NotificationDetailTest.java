/*
 * Robolectric tests drive the push alarm detail screens, NotificationDetailActivityCM and the
 * older NotificationDetailActivity, through intents that carry a PushMessage, a show type and a
 * back-play flag. Each test starts logged in with D1 bound. msg builds the message, detail wraps
 * it in the intent, and open creates the screen and runs AppHost.run(100) before returning it. A
 * ring counts only while the latest wake lock is held and the vibrator runs at the same time, and
 * PlayActivityTest.idle moves the main looper's clock to see the ring end. PushStore and
 * DeviceManager are shared singletons, so a message saved or marked read in one step is queried
 * later in the same test.
 */
package com.zaldefen.ulifeplus.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zaldefen.ulifeplus.ui.play.PlayActivityTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.ui.login.LoginPresenter;
import com.zaldefen.ulifeplus.ui.play.PlayActivityTest;
import com.zaldefen.ulifeplus.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import sdk.push.core.client.entity.PushInfo;
import sdk.push.core.client.receiver.PushReceiverBase;

public class NotificationDetailTest extends AppTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Every test begins logged in with D1 bound under the name Door, the name inside the "From
		// Door" text asserted below.
		login("u@x.com", "pw123456");
		bound("D1", 1, "Door");
	}

	/**
	 * The uid doubles as the name, and both timestamps get the same current time in milliseconds,
	 * so a test can look the message up in PushStore by its tsDisplay.
	 */
	static PushMessage msg(String uid, int alarmType) {
		PushMessage m = new PushMessage();
		m.uid = uid;
		m.name = uid;
		m.alarmType = alarmType;
		m.tsDisplay = m.tsArrived = System.currentTimeMillis();
		return m;
	}

	/** The intent the alarm receiver or a tapped notification opens the screen with. */
	static Intent detail(PushMessage m, int showType, boolean backPlay) {
		return new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivityCM.class).putExtra("EXTRA_PUSH_MSG", m)
				.putExtra("EXTRA_PUSH_SHOW_TYPE", showType).putExtra("EXTRA_JUMP_TO_BACK_PLAY_PAGE", backPlay);
	}

	/**
	 * setup() takes the screen through create, start and resume, and AppHost.run(100) follows
	 * before any test asserts on it.
	 */
	static NotificationDetailActivityCM open(Intent i) throws Exception {
		NotificationDetailActivityCM a = Robolectric.buildActivity(NotificationDetailActivityCM.class, i).setup().get();
		AppHost.run(100);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Both conditions must hold at once; getLatestWakeLock returns null when no wake lock was ever
	 * taken, so this assumes one was.
	 */
	boolean ringing() {
		return ShadowPowerManager.getLatestWakeLock().isHeld() && shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** A door call from the push SDK opens the alarm screen over the lock screen: its texts, the live picture and a 10 s ring. */
	@Test
	public void doorCallRingsAndShowsLive() throws Exception {
		PushInfo info = new PushInfo();
		info.uid = "D1";
		info.alarmType = 22;
		// The push timestamp is in seconds, while the PushStore query below uses 1700000000000,
		// the same instant in milliseconds, so the stored message is keyed by millisecond time.
		info.timestamp = "1700000000";
		PushReceiverBase.deliver(app, info);
		AppHost.run(100);
		NotificationDetailActivityCM a = open(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.alarm_door_call), text(a, R.id.tv_msgType));
		assertEquals("From Door", text(a, R.id.tv_msgFrom));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());
		assertTrue(PushStore.getInstance().query("D1", 1700000000000L).get(0).isRead);
		assertTrue(ringing());
		// Ten seconds of main-looper time end the ring: the wake lock is released and the vibrator
		// stops.
		idle(10000);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	/** A second call on the open screen shows it and rings 10 s from then; only a door call of show type 11 rings. */
	@Test
	public void newPushOnOpenScreen() throws Exception {
		ActivityController<NotificationDetailActivityCM> c = Robolectric.buildActivity(NotificationDetailActivityCM.class, detail(msg("D1", 22), 11, false)).setup();
		idle(5000);
		PushMessage second = msg("D1", 22);
		// A tsDisplay of 0 is the epoch, so a time text starting with 1970 shows that the screen
		// redrew from the second message.
		second.tsDisplay = 0;
		c.newIntent(detail(second, 11, false));
		assertEquals("1970", text(c.get(), R.id.tv_msgTime).substring(0, 4));
		// The second call came at 5 s. At 10.5 s a ring left over from the first call would
		// already have stopped at 10 s, so it must have restarted. After 5 s more, at 15.5 s or
		// 10.5 s after the second call, it is over.
		idle(5500);
		assertTrue(ringing());
		idle(5000);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Alarm type 10 with show type 11 replaces the shown message with a motion alarm but does
		// not ring.
		c.newIntent(detail(msg("D1", 10), 11, false));
		AppHost.run(100);
		assertFalse(ringing());
		assertEquals(app.getString(R.string.alarm_motion), text(c.get(), R.id.tv_msgType));
	}

	/** Back-play mode shows the cloud picture (its spinner goes once it fails three retries, each message's picture retried anew), no live stream; a message of an unknown device is deleted with a notice. */
	@Test
	public void pictureModeAndUnknownDevice() throws Exception {
		PushMessage m = msg("D1", 10);
		m.url = "http://127.0.0.1/oss/1.jpg";
		ActivityController<NotificationDetailActivityCM> c = Robolectric.buildActivity(NotificationDetailActivityCM.class, detail(m, 10, true)).setup();
		NotificationDetailActivityCM a = c.get();
		AppHost.run(100);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_picture).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.gl_surface).getVisibility());
		assertFalse(DeviceManager.getInstance().getDevice("D1").getConnection().isConnected());
		// Four rounds of 300 of app work and 3 s of looper time cover the first picture load and
		// its three retries, after which the loading dialog is gone.
		for (int i = 0; i < 4; i++) {
			AppHost.run(300);
			idle(3000);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the next message's picture gets its own retries
		PushMessage next = msg("D1", 10);
		next.url = m.url;
		// The same URL in a new message shows the loading dialog again, so the retry count starts
		// over for each message.
		c.newIntent(detail(next, 10, true));
		AppHost.run(300);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// X9 was never bound. Saving it first lets the test see the screen delete it, with a toast
		// of the not-detected text followed by the uid.
		PushMessage gone = msg("X9", 10);
		PushStore.getInstance().save(gone);
		open(detail(gone, 10, false));
		assertEquals(app.getString(R.string.this_device_is_not_detected) + "X9", ShadowToast.getTextOfLatestToast());
		assertTrue(PushStore.getInstance().query("X9", gone.tsDisplay).isEmpty());
	}

	/** The older screen: a door call shown before the saved login is back rings once, for 10 s; opened without a message it shows none. */
	@Test
	public void olderScreenRingsOnceAfterLogin() throws Exception {
		new LoginPresenter().saveLoginInfo("u@x.com", "pw123456", false, "");
		AppSettings.getInstance().stop();
		UlifeplusApp.instance.userInfo = null;
		PushMessage m = msg("D1", 22);
		PushStore.getInstance().save(m);
		Robolectric.buildActivity(NotificationDetailActivity.class, detail(m, 11, false).setClass(app, NotificationDetailActivity.class)).setup();
		waitFor(() -> PushStore.getInstance().query("D1", m.tsDisplay).get(0).isRead);
		assertTrue(ringing());
		idle(10000);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("", text(Robolectric.buildActivity(NotificationDetailActivity.class).setup().get(), R.id.tv_msgFrom));
	}

	/** Exit closes; the camera button opens the NVR or panorama player by device type, else live view or back play by alarm. */
	@Test
	public void exitAndCameraButtons() throws Exception {
		bound("N1", 2, "Nvr");
		bound("V3", 3, "Vr3");
		bound("V4", 4, "Vr4");
		NotificationDetailActivityCM a = open(detail(msg("D1", 22), 11, false));
		a.findViewById(R.id.iBtn_exit).performClick();
		assertTrue(a.isFinishing());
		// Types 2, 3 and 4 go to the NVR or panorama players. D1 goes to live view unless back
		// play is set; with back play a door call still opens live view without finishing, while a
		// motion alarm opens cloud back play.
		assertEquals("NvrFourActivity", camera(open(detail(msg("N1", 10), 10, false)), true));
		assertEquals("VrPlayActivity", camera(open(detail(msg("V4", 10), 10, false)), true));
		assertEquals("VrPlayActivity", camera(open(detail(msg("V3", 10), 10, false)), true));
		assertEquals("PlayActivityCM", camera(open(detail(msg("D1", 10), 10, false)), true));
		assertEquals("PlayActivityCM", camera(open(detail(msg("D1", 22), 10, true)), false));
		assertEquals("CloudPlayActivityCM", camera(open(detail(msg("D1", 10), 10, true)), true));
	}

	/**
	 * Taps the camera button, checks whether the screen finishes, and returns the started
	 * activity's simple class name. The regex drops everything up to the last dot, so
	 * ".ui.play.PlayActivityCM" gives "PlayActivityCM".
	 */
	static String camera(NotificationDetailActivityCM a, boolean finishes) {
		a.findViewById(R.id.iBtn_camera).performClick();
		assertEquals(finishes, a.isFinishing());
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** Opened while the app is not logged in: it logs in again with the saved account, loads the devices and plays. */
	@Test
	public void logsInAgainFromSavedAccount() throws Exception {
		new LoginPresenter().saveLoginInfo("u@x.com", "pw123456", false, "");
		AppSettings.getInstance().stop();
		UlifeplusApp.instance.userInfo = null;
		// Clearing the device list makes the screen load devices as well as log in before "From
		// Door" can appear.
		DeviceManager.getInstance().setDevices(null);
		NotificationDetailActivityCM a = open(detail(msg("D1", 22), 11, false));
		waitFor(() -> UlifeplusApp.instance.userInfo != null && "From Door".equals(text(a, R.id.tv_msgFrom)));
		waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
		assertTrue(ringing());

		AppSettings.getInstance().stop();
		UlifeplusApp.instance.userInfo = null;
		// With the saved password emptied, the login cannot be redone, so the screen starts
		// LoginActivityCM and userInfo stays null.
		PrefsUtil.put(PrefsUtil.PrefKey.encryptedPassword, "");
		NotificationDetailActivityCM b = open(detail(msg("D1", 22), 11, false));
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		assertEquals("LoginActivityCM", shadowOf(b).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertNull(UlifeplusApp.instance.userInfo);
	}
}
