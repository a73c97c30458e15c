/*
 * Robolectric tests of the settings screen for one gateway sub-device, DevChildSettingActivity,
 * using the row, click, toggle and toast helpers imported from DevSettingActivityTest. open builds
 * gateway G1 with sub-device S1 of the given model on channel 1, registers it, and waits until the
 * device list finds it on that channel. It then starts the screen from a bare activity for G1 and
 * channel 1 and waits for the loading dialog to close. Tests afterwards change gw and sub, for
 * example by taking the gateway offline, and read back what the screen sent.
 */
package com.zaldefen.ulifeplus.ui.setting;

import static com.zaldefen.ulifeplus.ui.setting.DevSettingActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gos.sim.SimDevice;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.setting.devinfo.ModifyDevNameActivity;
import com.zaldefen.ulifeplus.ui.setting.motion.DevMotionSettingActivity;
import com.zaldefen.ulifeplus.ui.setting.night.SettingNightActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A gateway sub-device's settings (DevChildSettingActivity), as the gateway's row opens them. */
public class DevChildSettingActivityTest extends AppTest {
	/**
	 * The simulated gateway and sub-device that open creates; tests read from them the values the
	 * screen sent.
	 */
	SimDevice gw, sub;

	ActivityController<DevChildSettingActivity> open(String model) {
		login("ann", "pw");
		gw = bound("G1", 2, "Hub");
		gw.capability = "0001";
		sub = new SimDevice("S1", 2, "Cam");
		sub.chn = 1;
		sub.battery = 60;
		sub.swVersion = "3.0";
		sub.appVersion = "4.0";
		sub.model = model;
		gw.subDevices.add(sub);
		// Registers S1 under G1 on channel 1, the same channel as sub.chn, then reloads the device
		// list.
		AppSettings.getInstance().addSubDevice("G1", "S1", "Cam", 1);
		AppSettings.getInstance().refresh();
		waitFor(() -> DeviceManager.getInstance().getDevice("G1") != null
				&& DeviceManager.getInstance().getDevice("G1").findSubDeviceByChannel(1) != null);
		// A bare activity stands in for the list screen, so the intent from start can be captured.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		DevChildSettingActivity.start(list, "G1", 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<DevChildSettingActivity> c = Robolectric.buildActivity(DevChildSettingActivity.class, intent).setup();
		waitFor(() -> !loading());
		return c;
	}

	@Test
	public void loadsBatteryVersionsAndModelRows() {
		DevChildSettingActivity a = open("GS_T5100").get();
		assertEquals("60%", right(row(a, R.id.siv_battery)));
		// A battery of 60 shows as "60%", and child 2 of the battery row is visible.
		assertEquals(View.VISIBLE, row(a, R.id.siv_battery).getChildAt(2).getVisibility());
		assertEquals("3.0", right(row(a, R.id.siv_xt_soft)));
		assertEquals("4.0", right(row(a, R.id.siv_yy_soft)));
		assertEquals(a.getString(R.string.subdev_setting_md_value_off), right(row(a, R.id.siv_night)));
		assertEquals("Cam", left(row(a, R.id.siv_dev_name)));
		// Model GS_T5100 gets the PIR row and no motion row; GS_X in the next test gets the
		// reverse.
		assertEquals(View.VISIBLE, row(a, R.id.siv_pir).getVisibility());
		assertEquals(View.GONE, row(a, R.id.siv_move_motion).getVisibility());
	}

	@Test
	public void otherModelHasMotionRowWhichOpensChannelMotionSettings() {
		DevChildSettingActivity a = open("GS_X").get();
		assertEquals(View.GONE, row(a, R.id.siv_pir).getVisibility());
		assertEquals(View.VISIBLE, row(a, R.id.siv_move_motion).getVisibility());
		click(a.findViewById(R.id.siv_move_motion));
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(DevMotionSettingActivity.class.getName(), intent.getComponent().getClassName());
		// The motion screen receives the sub-device's channel, 1, under EXTRA_DEC_CHN.
		assertEquals(1, intent.getIntExtra("EXTRA_DEC_CHN", -1));
	}

	@Test
	public void nightModeIsSetOnTheSubDeviceChannel() {
		DevChildSettingActivity a = open("GS_T5100").get();
		click(a.findViewById(R.id.siv_night));
		Intent intent = shadowOf(a).getNextStartedActivity();
		SettingNightActivity night = Robolectric.buildActivity(SettingNightActivity.class, intent).setup().get();
		click(night.findViewById(R.id.tv_open));
		waitFor(night::isFinishing);
		// The night mode reaches the sub-device only; the gateway's own value stays 0.
		assertEquals(1, sub.dayNight);
		assertEquals(0, gw.dayNight);
		shadowOf(a).receiveResult(intent, shadowOf(night).getResultCode(), shadowOf(night).getResultIntent());
		assertEquals(a.getString(R.string.open), right(row(a, R.id.siv_night)));
		// a refused mode keeps the screen open with a message
		gw.online = false;
		night = Robolectric.buildActivity(SettingNightActivity.class, intent).setup().get();
		click(night.findViewById(R.id.tv_auto));
		waitFor(() -> toast() != null);
		assertFalse(night.isFinishing());
		assertEquals(0, sub.nightAuto);
	}

	@Test
	public void pirSwitchIsSentAndRevertedOnFailure() {
		DevChildSettingActivity a = open("GS_T5100").get();
		toggle(row(a, R.id.siv_pir));
		assertEquals(1, sub.pirSwitch);
		assertTrue(row(a, R.id.siv_pir).isChecked());
		gw.online = false;
		// A second flip while offline is refused, so the switch returns to on and the device keeps
		// 1.
		toggle(row(a, R.id.siv_pir));
		assertTrue(row(a, R.id.siv_pir).isChecked());
		assertNotNull(toast());
		assertEquals(1, sub.pirSwitch);
	}

	@Test
	public void renameShowsOnReturn() {
		ActivityController<DevChildSettingActivity> c = open("GS_T5100");
		DevChildSettingActivity a = c.get();
		click(a.findViewById(R.id.siv_dev_name));
		ModifyDevNameActivity m = next(a, ModifyDevNameActivity.class);
		assertEquals("Cam", ((TextView) m.findViewById(R.id.et_dev_name)).getText().toString());
		((TextView) m.findViewById(R.id.et_dev_name)).setText("Porch");
		click(m.findViewById(R.id.btn_save));
		waitFor(m::isFinishing);
		// Pausing and resuming makes the screen read the name again.
		c.pause().resume();
		assertEquals("Porch", left(row(a, R.id.siv_dev_name)));
	}

	@Test
	public void deleteRemovesSubDeviceAndCloses() {
		DevChildSettingActivity a = open("GS_T5100").get();
		click(a.findViewById(R.id.siv_del_dev));
		waitFor(a::isFinishing);
		Device g = DeviceManager.getInstance().getDevice("G1");
		assertNull(g.findSubDeviceByChannel(1));
		assertTrue(gw.subDevices.isEmpty());
	}

	/** On a channel no sub-device uses, the name and delete rows do nothing. */
	@Test
	public void channelWithoutSubDeviceIgnoresNameAndDelete() {
		Activity list = open("GS_T5100").get();
		// Channel 2 has no sub-device, so the name and delete rows start nothing, the screen stays
		// open and S1 remains.
		DevChildSettingActivity.start(list, "G1", 2);
		DevChildSettingActivity a = Robolectric.buildActivity(DevChildSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> !loading());
		click(a.findViewById(R.id.siv_dev_name));
		click(a.findViewById(R.id.siv_del_dev));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		assertEquals(1, gw.subDevices.size());
	}
}
