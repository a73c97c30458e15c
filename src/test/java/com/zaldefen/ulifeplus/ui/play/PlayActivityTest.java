/*
 * Robolectric tests of the live play screen PlayActivityCM against a simulated device and platform
 * (SimDevice, SimPlatform). Before each test, flags sets two static app switches true and logs in,
 * because the update offer and the low-battery notice each turn theirs off. play opens the screen
 * with the intent PlayActivity.start produces and lets 100 ms of main-looper time pass. idle,
 * which NotificationDetailTest also uses, advances that clock for timed behaviour. The remaining
 * helpers read the next started screen, make a device cloud-capable, wait for the update offer,
 * render the latest dialog as text and send raw touches.
 */
package com.zaldefen.ulifeplus.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.gos.sim.SimDevice;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.config.AppConfig;
import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class PlayActivityTest extends AppTest {

	@Before
	public void flags() throws Exception {
		// Static state outlives a test, so both flags are set anew; firmwareUpdate and
		// doorbellStatusAndBattery assert that they end false.
		UlifeplusApp.updateCheckPending = true;
		AppConfig.lowBatteryAlert = true;
		login("u@x.com", "pw123456");
	}

	static ActivityController<PlayActivityCM> play(String uid) {
		PlayActivity.start(RuntimeEnvironment.getApplication(), uid);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<PlayActivityCM> c = Robolectric.buildActivity(PlayActivityCM.class, i).setup();
		idle(100);
		return c;
	}

	public static void idle(long ms) {
		// Runs every main-looper task due within ms and advances the clock by that much; the 3 s
		// talk release and the update progress are timed this way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns null when nothing was started, otherwise the simple class name after the last
		// dot.
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** The device's capability text says it stores to the cloud, and the app's list knows it. */
	static void cloud(SimDevice d) {
		d.capability = "00001";
		// refresh reloads the device list, and the wait lasts until the app's copy of the device
		// carries the cloud flag.
		com.zaldefen.ulifeplus.data.AppSettings.getInstance().refresh();
		waitFor(() -> DeviceManager.getInstance().getDevice(d.uid).isSuportCloud);
	}

	static Dialog offer() {
		// Waits for a dialog that holds btn_update, so a loading or other dialog shown first is
		// not taken for the offer.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String dialog() {
		return AppHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static void touch(View v, int action) {
		// Down time and event time are both now, at point (1,1) with no meta state; only the
		// action matters to the hold-to-talk button.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	/** Play on a device row: the live stream; record, talk, mute, snapshot, the cloud advert. */
	@Test
	public void liveViewFromDeviceList() throws Exception {
		cloud(bound("D1", 1, "Door"));
		MainActivityCM main = Robolectric.buildActivity(MainActivityCM.class).setup().get();
		waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() == 1);
		((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_play_start).performClick();
		PlayActivityCM a = Robolectric.buildActivity(PlayActivityCM.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle(100);
		MediaPlayerView player = a.mMutilViewPlayView.getSingleView();
		assertTrue(player.isStreaming());
		a.mSbRecord.performClick();
		assertEquals(MediaPlayerView.RECORD_ON, player.getRecordStatus());
		assertTrue(a.mSbRecord.isSelected());
		a.mSbRecord.performClick();
		assertEquals(MediaPlayerView.RECORD_OFF, player.getRecordStatus());
		assertFalse(a.mSbRecord.isSelected());
		a.mSbSpeaker.performClick();
		assertEquals(View.VISIBLE, a.mTalkStatusView.getVisibility());
		a.mSbAudio.performClick();
		assertEquals(MediaPlayerView.AUDIO_ON, player.getAudioStatus());
		a.mSbCapture.performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(FileUtils.getCapturePath("u@x.com", "D1")).length() > 0);
		assertEquals(View.VISIBLE, a.mImageViewCloudAd.getVisibility());
		a.mImageViewCloudAd.performClick();
		assertEquals("PackageOrderActivity", next(a));
	}

	/** A shared device is not streamed; other devices talk while held and 3 s after release; status 100 ends talking. */
	@Test
	public void streamAndTalkRules() throws Exception {
		bound("D1", 1, "Door");
		// A device that is not the user's own is not streamed and its snapshot button is disabled.
		// The screen is destroyed so that the next play starts fresh.
		DeviceManager.getInstance().getDevice("D1").isOwn = false;
		ActivityController<PlayActivityCM> c = play("D1");
		assertFalse(c.get().mMutilViewPlayView.getSingleView().isStreaming());
		assertFalse(c.get().mSbCapture.isEnabled());
		c.pause().stop().destroy();

		DeviceManager.getInstance().getDevice("D1").isOwn = true;
		DeviceManager.getInstance().getDevice("D1").productType = 1;
		PlayActivityCM a = play("D1").get();
		// Talk stays on while the button is held and for 3 s after release: at 2.9 s it is still
		// selected, at 3.1 s it is not.
		touch(a.mSbSpeaker, MotionEvent.ACTION_DOWN);
		assertTrue(a.mSbSpeaker.isSelected());
		touch(a.mSbSpeaker, MotionEvent.ACTION_UP);
		idle(2900);
		assertTrue(a.mSbSpeaker.isSelected());
		idle(200);
		assertFalse(a.mSbSpeaker.isSelected());
		touch(a.mSbSpeaker, MotionEvent.ACTION_DOWN);
		// A talk status of 100 ends talking at once, even with the button still held down.
		a.mTalkStatusView.setTalkStatus(100, 0);
		assertFalse(a.mSbSpeaker.isSelected());
	}

	/** Landscape: the side controls replace the bottom ones and the advert; a tap on the picture flips them. */
	@Test
	public void landscapeControls() throws Exception {
		cloud(bound("D1", 1, "Door"));
		ActivityController<PlayActivityCM> c = play("D1");
		PlayActivityCM a = c.get();
		assertEquals(View.VISIBLE, a.mImageViewCloudAd.getVisibility());
		// Landscape qualifiers applied through the controller hide the portrait talk button and
		// the advert and show the side controls; each tap on the picture area flips them.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(View.GONE, a.mSbSpeaker.getVisibility());
		assertEquals(View.GONE, a.mImageViewCloudAd.getVisibility());
		assertEquals(View.VISIBLE, a.mLlVerticalContainer.getVisibility());
		a.mRlPlay.performClick();
		assertEquals(View.GONE, a.mLlHorizontalContainer.getVisibility());
		a.mRlPlay.performClick();
		assertEquals(View.VISIBLE, a.mLlHorizontalContainer.getVisibility());
		MediaPlayerView player = a.mMutilViewPlayView.getSingleView();
		a.findViewById(R.id.btn_landscape_audio).performClick();
		assertEquals(MediaPlayerView.AUDIO_ON, player.getAudioStatus());
		a.findViewById(R.id.btn_landscape_record).performClick();
		assertTrue(a.findViewById(R.id.btn_landscape_record).isSelected());
		a.findViewById(R.id.btn_landscape_talk).performClick();
		assertTrue(a.mSbSpeaker.isSelected());
		a.findViewById(R.id.btn_landscape_snapshot).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(View.GONE, a.mLlVerticalContainer.getVisibility());
		assertEquals(View.VISIBLE, a.mImageViewCloudAd.getVisibility());
	}

	/** Newer firmware (version parts sent 0,1,3,2) is offered once; the update runs with its progress, then success. */
	@Test
	public void firmwareUpdate() throws Exception {
		SimDevice d = bound("D1", 1, "Door");
		d.swVersion = "1.0.2.3";
		d.updateVersion = "1.0.2.4";
		SimPlatform.get().publishFirmware("1.0", "1.0.2.4", "http://127.0.0.1/fw.bin", "md5", "fixes");
		// An empty capability record is stored so the test can see it cleared once the update
		// succeeds.
		DeviceManager.getInstance().getDevice("D1").saveDevCap(new DevCap());
		PlayActivityCM a = play("D1").get();
		Dialog offer = offer();
		assertFalse(UlifeplusApp.updateCheckPending);
		offer.findViewById(R.id.btn_update).performClick();
		// After 2 s the progress dialog reads 60%. After 4 s the device has had one update request
		// and reports success.
		idle(2000);
		assertTrue(dialog().contains("60%"));
		idle(2000);
		assertEquals(1, d.updateRequests);
		assertNull(DeviceManager.getInstance().getDevice("D1").getDevCap());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("MainActivityCM", next(a));
		assertTrue(a.isFinishing());
		assertEquals("1.0.2.4", d.swVersion);
	}

	/** A refused update gives a toast and the offer again; device error codes 1-3 are told; cancel closes the screen. */
	@Test
	public void firmwareUpdateFailures() throws Exception {
		SimDevice d = bound("D1", 1, "Door");
		d.updateVersion = "1.0.0.1";
		SimPlatform.get().publishFirmware("1.0", "1.0.0.1", "http://127.0.0.1/fw.bin", "md5", "");
		ActivityController<PlayActivityCM> c = play("D1");
		PlayActivityCM a = c.get();
		// An offline device refuses the update request: a toast appears and the offer dialog stays
		// open for another try.
		d.online = false;
		offer().findViewById(R.id.btn_update).performClick();
		idle(100);
		assertEquals(a.getString(R.string.sofe_update_request_failed), ShadowToast.getTextOfLatestToast());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		a.onUpdateProgress(3);
		assertEquals(a.getString(R.string.update_dev_soft_check_error), ShadowToast.getTextOfLatestToast());
		d.online = true;
		offer.findViewById(R.id.btn_update).performClick();
		idle(400);
		// Cancelling the running update closes the screen, and after 5 s more the device is still
		// on its old version.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_update).performClick();
		idle(100);
		assertTrue(a.isFinishing());
		idle(5000);
		assertEquals("1.0.0.0", d.swVersion);
		c.pause().stop().destroy();
		// A new screen shows no offer, because the earlier offer cleared the pending update check.
		play("D1");
		AppHost.run(500);
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_update));
	}

	/** Doorbell status 1 warns of a low battery, 2 (reset) opens the voice pairing; a battery under 10 stops the stream, once. */
	@Test
	public void doorbellStatusAndBattery() throws Exception {
		SimDevice d = bound("D1", 1, "Door");
		d.doorCamStatus = 1;
		ActivityController<PlayActivityCM> c = play("D1");
		PlayActivityCM a = c.get();
		assertTrue(dialog().contains(a.getString(R.string.door_bell_battery_low_notice)));
		c.pause().stop().destroy();

		d.doorCamStatus = 2;
		c = play("D1");
		assertEquals("AddVoiceGifActivity", next(c.get()));
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();

		d.doorCamStatus = 0;
		// A battery of 5, which is under 10, stops the stream, shows the second notice and clears
		// lowBatteryAlert, so the next screen streams.
		d.battery = 5;
		c = play("D1");
		a = c.get();
		assertFalse(a.mMutilViewPlayView.getSingleView().isStreaming());
		assertTrue(dialog().contains(a.getString(R.string.door_bell_battery_low_notice1)));
		assertFalse(AppConfig.lowBatteryAlert);
		c.pause().stop().destroy();
		a = play("D1").get();
		assertTrue(a.mMutilViewPlayView.getSingleView().isStreaming());
	}
}
