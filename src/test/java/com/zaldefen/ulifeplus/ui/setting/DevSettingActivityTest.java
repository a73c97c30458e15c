/*
 * Robolectric tests of the doorbell settings screen DevSettingActivityCM and the gateway screen
 * DevSettingNewActivityCM, plus static helpers that DevChildSettingActivityTest also imports.
 * doorbell logs in ann and binds D1 with known switch, battery, night and record values. open
 * starts a screen the way the device list does and waits until no loading dialog shows. Rows are
 * SettingItemView read by child index: 0 is the left text, 1 the right text and 3 the switch,
 * while child 2 is checked for visibility on the battery row. toggle flips a switch and waits for
 * the device's reply. Tests then set the simulated device offline or change its values to see
 * refusals, reloads and what reached the device.
 */
package com.zaldefen.ulifeplus.ui.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.gos.sim.SimDevice;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.setting.access.AccessActivity;
import com.zaldefen.ulifeplus.ui.setting.audio.AudioNoticeActivity;
import com.zaldefen.ulifeplus.ui.setting.record.TFRecordActivity;
import com.zaldefen.ulifeplus.ui.setting.devinfo.DevInfoActivityCM;
import com.zaldefen.ulifeplus.ui.setting.devinfo.ModifyDevNameActivity;
import com.zaldefen.ulifeplus.ui.setting.light.timesetting.TimePickerActivityCM;
import com.zaldefen.ulifeplus.ui.setting.motion.DevMotionSettingActivity;
import com.zaldefen.ulifeplus.ui.setting.share.ShareActivityNew;
import com.zaldefen.ulifeplus.views.SettingItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The doorbell's settings (DevSettingActivityCM) and a gateway's (DevSettingNewActivityCM) on their DevSettingActivity base. */
public class DevSettingActivityTest extends AppTest {

	/** The next screen the activity started, created and set up from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Fails if the started screen is of another class, and throws NullPointerException if
		// nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The settings screen as the device list opens it, after the device's replies. */
	static <T extends Activity> T open(Class<T> type, String uid) {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		// DevSettingActivityCM is started in STATE_AUTO; every other type goes through
		// DevSettingNewActivityCM.start, so only these two types are meaningful here.
		if (type == DevSettingActivityCM.class) DevSettingActivityCM.start(list, uid, DevSettingActivityCM.STATE_AUTO);
		else DevSettingNewActivityCM.start(list, uid);
		T a = next(list, type);
		waitFor(() -> !loading());
		return a;
	}

	public static boolean loading() {
		// Only the latest dialog counts: if no dialog exists yet the screen counts as loaded, and
		// any other dialog left showing counts as loading.
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	public static SettingItemView row(Activity a, int id) {
		return (SettingItemView) a.findViewById(id);
	}

	public static String right(SettingItemView row) {
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	public static String left(SettingItemView row) {
		return ((TextView) row.getChildAt(0)).getText().toString();
	}

	/** The declared field, opened. */
	static java.lang.reflect.Field field(Class<?> type, String name) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on that exact class, not inherited ones;
		// setAccessible lets private fields be read and written.
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A tap; ButterKnife's click guard (static, re-armed by a posted runnable) is re-armed first. */
	public static void click(View v) {
		try {
			// The field is static, so null is passed as the target. Without re-arming, a second
			// click made before the main looper runs is dropped.
			field(butterknife.internal.DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes an assertion error, so the test fails at once.
			throw new AssertionError(e);
		}
		v.performClick();
	}

	/** The user flips the row's switch and the device answers. */
	public static void toggle(SettingItemView row) {
		((Switch) row.getChildAt(3)).performClick();
		waitFor(() -> !loading());
	}

	/** The text of the latest toast, plain or with an icon. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		// A toast with a custom view holds an icon and, at child 1, the text; a plain toast's text
		// comes from Robolectric; the result is null when no toast was shown.
		if (t.getView() instanceof ViewGroup) return ((TextView) ((ViewGroup) t.getView()).getChildAt(1)).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	static com.zaldefen.ulifeplus.entity.Device dev() {
		return DeviceManager.getInstance().getDevice("D1");
	}

	/** Logs the app in to the user's account, out of the one before. */
	static void loginAs(String user) {
		login(user, "pw");
		// Login completes later, so this waits until the app's user name matches; userInfo must be
		// set by then or the check throws.
		waitFor(() -> user.equals(com.zaldefen.ulifeplus.UlifeplusApp.instance.userInfo.userName));
	}

	static SimDevice doorbell() {
		login("ann", "pw");
		// Product type 2 makes D1 a doorbell. Camera, mic and LED start on, the battery at 50,
		// night mode at 1 and recording at 30, which are the values the tests then expect.
		SimDevice d = bound("D1", 2, "Door");
		d.camSwitch = d.micSwitch = d.ledSwitch = 1;
		d.battery = 50;
		d.dayNight = 1;
		d.recordDuration = 30;
		return d;
	}

	@Test
	public void ownerOpensSettingsFromListAndSeesDeviceState() {
		doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		assertTrue(row(a, R.id.siv_camera_switch).isChecked());
		assertTrue(row(a, R.id.siv_mic).isChecked());
		// doorbell does not set PIR, so its switch starts off.
		assertFalse(row(a, R.id.siv_pir).isChecked());
		assertTrue(row(a, R.id.siv_led).isChecked());
		assertEquals("Door", left(row(a, R.id.siv_dev_name)));
		assertEquals(a.getString(R.string.open), right(row(a, R.id.siv_night)));
		// The record time view is not a SettingItemView; its child 1 holds the 30 that doorbell
		// set.
		assertEquals("30", ((TextView) ((ViewGroup) a.findViewById(R.id.civ_record_time)).getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, row(a, R.id.siv_battery).getChildAt(2).getVisibility());
		// a doorbell (product type 2): no TF card rows, the PIR settings row; the notice rows and the rows no code acts on stay hidden
		for (int id : new int[]{R.id.siv_tf_record, R.id.siv_tf_record_click_item, R.id.siv_audio_notice, R.id.siv_led_notice, R.id.siv_net, R.id.siv_wifi_setting,
				R.id.siv_mirror, R.id.siv_call_mode, R.id.siv_soothing_music, R.id.siv_audio_motion, R.id.siv_gallery, R.id.siv_time_setting, R.id.siv_temp_alarm, R.id.siv_humiture_alarm}) {
			assertEquals(View.GONE, row(a, id).getVisibility());
		}
		assertEquals(View.VISIBLE, row(a, R.id.siv_pir_set).getVisibility());
		assertTrue(row(a, R.id.siv_camera_switch).isEnabled());
		assertNull(((android.widget.ImageView) a.findViewById(R.id.right_img)).getDrawable());
	}

	@Test
	public void sharedUserGetsNoOwnerRowsAndNoSwitches() {
		doorbell();
		loginAs("bob");
		// bob binds the same device. After the refresh his entry is not his own, so the screen
		// hides the camera and share sections and disables the switches.
		AppSettings.getInstance().bindSmartDevice("D1", false, "Door", 2);
		AppSettings.getInstance().refresh();
		waitFor(() -> dev() != null && !dev().isOwn);
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		assertEquals(View.GONE, a.findViewById(R.id.ll_part_camera).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_part_share).getVisibility());
		assertFalse(row(a, R.id.siv_camera_switch).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_part_info).getVisibility());
		// the owner's share screen lists bob
		loginAs("ann");
		AppSettings.getInstance().refresh();
		waitFor(() -> dev() != null && dev().isOwn);
		a = open(DevSettingActivityCM.class, "D1");
		click(a.findViewById(R.id.siv_share));
		ShareActivityNew share = next(a, ShareActivityNew.class);
		android.widget.ListView users = (android.widget.ListView) share.findViewById(R.id.lv_share_users);
		waitFor(() -> users.getAdapter() != null);
		assertEquals("bob", users.getAdapter().getItem(0));
	}

	@Test
	public void eachSwitchReachesTheDevice() throws Exception {
		SimDevice d = doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		toggle(row(a, R.id.siv_camera_switch));
		toggle(row(a, R.id.siv_mic));
		toggle(row(a, R.id.siv_pir));
		toggle(row(a, R.id.siv_led));
		// Each toggle flips the device's value: camera, mic and LED from 1 to 0 and PIR from 0 to
		// 1, with no toast.
		assertArrayEquals(new int[]{0, 0, 1, 0}, new int[]{d.camSwitch, d.micSwitch, d.pirSwitch, d.ledSwitch});
		assertFalse(row(a, R.id.siv_camera_switch).isChecked());
		assertTrue(row(a, R.id.siv_pir).isChecked());
		assertNull(toast());
		// no rows: volume and the 5M video mode go through the presenter
		DevSettingPresenter p = (DevSettingPresenter) field(com.zaldefen.ulifeplus.base.mvp.BaseActivity.class, "presenter").get(a);
		p.setDoorbellVolume(7);
		p.setVideoMode(true);
		// setVideoMode(true) sends video mode 3 to the device, together with volume 7.
		waitFor(() -> d.videoMode == 3 && d.volume == 7);
	}

	@Test
	public void refusedSwitchGoesBackWithMessage() {
		SimDevice d = doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		// Offline, each refused switch returns to its previous state: camera on, PIR off, LED on.
		// The device keeps camSwitch 1.
		d.online = false;
		toggle(row(a, R.id.siv_camera_switch));
		assertTrue(row(a, R.id.siv_camera_switch).isChecked());
		assertNotNull(toast());
		// Clearing toasts here means the later check sees only a toast raised after this point.
		ShadowToast.reset();
		toggle(row(a, R.id.siv_pir));
		assertFalse(row(a, R.id.siv_pir).isChecked());
		toggle(row(a, R.id.siv_led));
		assertTrue(row(a, R.id.siv_led).isChecked());
		assertNotNull(toast());
		assertEquals(1, d.camSwitch);
	}

	@Test
	public void nightRowShowsModeAndItsDialogCancels() {
		SimDevice d = doorbell();
		d.nightAuto = 1;
		DevSettingNewActivityCM a = open(DevSettingNewActivityCM.class, "D1");
		// nightAuto 1 shows the automatic night text. The row is hidden on this screen, yet a
		// click still opens the mode dialog, which cancel closes.
		assertEquals(a.getString(R.string.night_auto), right(row(a, R.id.siv_night)));
		assertEquals(View.GONE, row(a, R.id.siv_night).getVisibility());
		click(row(a, R.id.siv_night));
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.tv_cancel));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gatewayWithDoorbellLedTogglesRingAndLedReminders() {
		SimDevice d = doorbell();
		d.capability = "01";
		DevSettingNewActivityCM a = open(DevSettingNewActivityCM.class, "D1");
		assertEquals(View.VISIBLE, row(a, R.id.siv_audio_notice).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_part_nor_motion).getVisibility());
		// The gateway screen shows a battery of 50 as "50%" and hides the normal motion section.
		assertEquals("50%", right(row(a, R.id.siv_battery)));
		toggle(row(a, R.id.siv_audio_notice));
		assertEquals(1, d.ringRemind);
		assertTrue(row(a, R.id.siv_audio_notice).isChecked());
		toggle(row(a, R.id.siv_led_notice));
		assertEquals(1, d.ledRemind);
		assertTrue(row(a, R.id.siv_led_notice).isChecked());
		// Offline, both reminder switches go back to on, each with a toast.
		d.online = false;
		toggle(row(a, R.id.siv_audio_notice));
		assertTrue(row(a, R.id.siv_audio_notice).isChecked());
		assertNotNull(toast());
		ShadowToast.reset();
		toggle(row(a, R.id.siv_led_notice));
		assertTrue(row(a, R.id.siv_led_notice).isChecked());
		assertNotNull(toast());
		// the row opens the audio notice screen, which sets the same reminder
		d.online = true;
		// Tapping the row opens the audio notice screen, where turning the reminder off sets
		// ringRemind to 0.
		click(a.findViewById(R.id.siv_audio_notice));
		AudioNoticeActivity notice = next(a, AudioNoticeActivity.class);
		waitFor(() -> !loading());
		assertTrue(row(notice, R.id.siv_audio_notice).isChecked());
		toggle(row(notice, R.id.siv_audio_notice));
		assertEquals(0, d.ringRemind);
	}

	@Test
	public void tfRecordScreenShowsAndSetsRecording() {
		SimDevice d = doorbell();
		d.recordSwitch = 1;
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		TFRecordActivity.start(from, "D1");
		TFRecordActivity a = next(from, TFRecordActivity.class);
		// Waits both for loading to end and for the record time of 30 that doorbell set.
		waitFor(() -> !loading() && "30".equals(right(row(a, R.id.siv_record_time))));
		assertTrue(row(a, R.id.siv_tf_record).isChecked());
		toggle(row(a, R.id.siv_tf_record));
		assertEquals(0, d.recordSwitch);
		d.online = false;
		// Offline, turning recording back on is refused and the switch stays off.
		toggle(row(a, R.id.siv_tf_record));
		assertFalse(row(a, R.id.siv_tf_record).isChecked());
		assertNotNull(toast());
	}

	@Test
	public void rowsOpenTheirScreens() {
		doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		// Parallel arrays: tapping rows[i] must start screens[i] with D1 as EXTRA_DEVICE_ID. The
		// PIR settings row and the motion row both open DevMotionSettingActivity.
		int[] rows = {R.id.siv_share, R.id.siv_alexa, R.id.siv_pir_set, R.id.siv_move_motion, R.id.siv_cloud, R.id.siv_dev_info};
		Class<?>[] screens = {ShareActivityNew.class, AccessActivity.class, DevMotionSettingActivity.class,
				DevMotionSettingActivity.class, PackageOrderActivity.class, DevInfoActivityCM.class};
		for (int i = 0; i < rows.length; i++) {
			click(a.findViewById(rows[i]));
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("D1", intent.getStringExtra("EXTRA_DEVICE_ID"));
		}
		click(a.findViewById(R.id.back_img));
		assertTrue(a.isFinishing());
	}

	@Test
	public void deviceInfoShowsVersionsHereAndThere() {
		SimDevice d = doorbell();
		d.swVersion = "2.1.4.3";
		d.hwVersion = "H2";
		d.model = "DB-1";
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		// the settings screen opens the link, and the device's report fills the firmware rows
		waitFor(() -> "2.1.4.3".equals(right(row(a, R.id.siv_yy_soft))));
		assertEquals("H2", right(row(a, R.id.siv_xt_soft)));
		click(a.findViewById(R.id.siv_dev_info));
		Activity info = next(a, DevInfoActivityCM.class);
		waitFor(() -> "2.1.4.3".equals(right(row(info, R.id.siv_sw_version))));
		assertEquals("H2", right(row(info, R.id.siv_hw_version)));
		assertEquals("DB-1", right(row(info, R.id.siv_dev_model)));
		assertEquals("DB-1", dev().deviceTypeName);
	}

	@Test
	public void renameShowsNewNameOnReturn() {
		doorbell();
		org.robolectric.android.controller.ActivityController<DevSettingActivityCM> c
				= Robolectric.buildActivity(DevSettingActivityCM.class, new Intent().putExtra("EXTRA_DEVICE_ID", "D1")).setup();
		DevSettingActivityCM a = c.get();
		waitFor(() -> !loading());
		click(a.findViewById(R.id.siv_dev_name));
		ModifyDevNameActivity m = next(a, ModifyDevNameActivity.class);
		((TextView) m.findViewById(R.id.et_dev_name)).setText("Front");
		click(m.findViewById(R.id.btn_save));
		waitFor(m::isFinishing);
		c.pause().resume();
		assertEquals("Front", left(row(a, R.id.siv_dev_name)));
	}

	@Test
	public void lightTimeFromPickerShowsOnRow() {
		doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		click(a.findViewById(R.id.siv_light_time));
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(TimePickerActivityCM.class.getName(), intent.getComponent().getClassName());
		TimePickerActivityCM picker = Robolectric.buildActivity(TimePickerActivityCM.class, intent).setup().get();
		((com.wx.wheelview.widget.WheelView) picker.findViewById(R.id.wheelView_hour)).setSelection(7);
		((com.wx.wheelview.widget.WheelView) picker.findViewById(R.id.wheelView_minute)).setSelection(30);
		// Hour 7 and minute 30 come back padded to two digits, "07:30", once the picker's result
		// is handed over by hand.
		click(picker.findViewById(R.id.right_text));
		assertTrue(picker.isFinishing());
		shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("07:30", right(row(a, R.id.siv_light_time)));
		// it opens at the time picked last; cancel gives nothing back
		click(a.findViewById(R.id.siv_light_time));
		intent = shadowOf(a).getNextStartedActivity();
		// Reopening passes the last picked time as the time extra; the left button cancels with
		// RESULT_CANCELED.
		assertEquals("07:30", intent.getStringExtra("time"));
		picker = Robolectric.buildActivity(TimePickerActivityCM.class, intent).setup().get();
		click(picker.findViewById(R.id.left_text));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	/** The platform's device status notice: offline tells the user, back online reloads the settings. */
	@Test
	public void statusNoticesReloadOrWarn() {
		SimDevice d = doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		// With the device offline on the platform, the status notice raises a toast.
		d.online = false;
		AppSettings.getInstance().refresh();
		waitFor(() -> !dev().isPlatDevOnline());
		SimPlatform.get().deviceStatusChanged("D1");
		waitFor(() -> toast() != null);
		ShadowToast.reset();
		// Back online and with the camera switched off on the device, the notice reloads the
		// settings: the switch turns off and no toast appears.
		d.online = true;
		d.camSwitch = 0;
		AppSettings.getInstance().refresh();
		waitFor(() -> dev().isPlatDevOnline());
		SimPlatform.get().deviceStatusChanged("D1");
		waitFor(() -> !row(a, R.id.siv_camera_switch).isChecked());
		assertNull(toast());
	}

	/** Last: the cloud row follows the device's cloud plan on the platform. */
	@Test
	public void cloudRowShowsPlanStatus() throws Exception {
		SimDevice d = doorbell();
		d.capability = "00001";
		AppSettings.getInstance().refresh();
		waitFor(() -> dev().isSuportCloud);
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		AppHost.run(300);
		// With no cloud plan, the cloud row stays hidden even though the device supports cloud.
		assertEquals(View.GONE, row(a, R.id.siv_cloud).getVisibility());
		long now = System.currentTimeMillis() / 1000;
		// A 7-day plan running from 100 s ago to 86400 s (one day) ahead shows "7" plus the day
		// text. That is the plan's day count, not the one day left.
		SimPlatform.get().addCloudService("D1", 7, now - 100, now + 86400);
		a = open(DevSettingActivityCM.class, "D1");
		SettingItemView cloud = row(a, R.id.siv_cloud);
		waitFor(() -> cloud.getVisibility() == View.VISIBLE && right(cloud).length() > 0);
		assertEquals("7" + a.getString(R.string.day), right(cloud));
		// A plan that ended 100 s ago makes the row read out of date.
		SimPlatform.get().addCloudService("D1", 7, now - 200, now - 100);
		SettingItemView expired = row(a = open(DevSettingActivityCM.class, "D1"), R.id.siv_cloud);
		waitFor(() -> right(expired).length() > 0);
		assertEquals(a.getString(R.string.out_of_date), right(expired));
	}

	@Test
	public void refusedRemoveStaysWithMessage() {
		doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		// D1 is unbound without the screen's knowledge, so its delete request is refused: a toast
		// appears, no screen is started and D1 stays in the list.
		AppSettings.getInstance().forceUnbindDevice("D1");
		click(a.findViewById(R.id.siv_del_dev));
		waitFor(() -> toast() != null);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNotNull(dev());
	}

	@Test
	public void removeUnbindsAndGoesBackToList() throws Exception {
		doorbell();
		DevSettingActivityCM a = open(DevSettingActivityCM.class, "D1");
		click(a.findViewById(R.id.siv_del_dev));
		// Removal unbinds D1 and returns to the main list with 1002 as EXTRA_NEW_INTENT_TYPE; a
		// fresh refresh still finds no D1.
		waitFor(() -> dev() == null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivityCM.class.getName(), intent.getComponent().getClassName());
		assertEquals(1002, intent.getIntExtra("EXTRA_NEW_INTENT_TYPE", -1));
		AppSettings.getInstance().refresh();
		AppHost.run(300);
		assertNull(dev());
	}
}
