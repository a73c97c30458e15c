/*
 * Drives the motion settings of channel 0 on a simulated bound device through Robolectric. open()
 * logs in, binds a device with known PIR values, starts the screen from a bare activity and waits
 * for loading to end. Each test then moves sliders with drag() and presses the save button. The
 * tests check how slider positions snap to levels, how device values map to levels, and what the
 * screen and device hold after a save succeeds, fails or turns detection off.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import static com.zaldefen.ulifeplus.ui.setting.DevSettingActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.gos.sim.SimDevice;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A channel's motion settings (DevMotionSettingActivity and its level sliders), as the settings rows open them. */
public class DevMotionSettingActivityTest extends AppTest {
	/**
	 * The simulated device open() binds: tests set its fields to control what the screen loads,
	 * and read them to see what a save sent.
	 */
	SimDevice d;

	DevMotionSettingActivity open() {
		login("ann", "pw");
		d = bound("D1", 2, "Door");
		// Sensitivity 15 shows as level 150 and delay 2 as level 10, so a sensitivity level is the
		// value times 10 and a delay level is (delay minus 1) times 10.
		d.pirSensitivity = 15;
		d.pirDelay = 2;
		d.pirOnOff = 1;
		d.pirAlarmRing = 1;
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		DevMotionSettingActivity.start(settings, "D1", 0);
		DevMotionSettingActivity a = next(settings, DevMotionSettingActivity.class);
		// Waiting here means the levels are filled in before any test reads them.
		waitFor(() -> !loading());
		return a;
	}

	/** The user drags the slider to progress and lets go. */
	static void drag(android.widget.SeekBar bar, android.widget.SeekBar.OnSeekBarChangeListener view, int progress) {
		bar.setProgress(progress);
		// Snapping happens at this release, not at setProgress: afterwards both the level and the
		// bar's progress sit on the snapped step.
		view.onStopTrackingTouch(bar);
	}

	@Test
	public void loadsAndSavesTheDevicesMotionSettings() {
		DevMotionSettingActivity a = open();
		assertEquals(150, a.mMlvMove.getLevel());
		assertEquals(10, a.mMlvMove3.getLevel());
		assertTrue(a.mSivMoveSwitch.isChecked());
		// 190 snaps to 200 and is saved as sensitivity 20; 17 snaps to delay level 20 and is saved
		// as delay 3.
		drag(a.mMlvMove.seekBar, a.mMlvMove, 190);
		drag(a.mMlvMove3.seekBar, a.mMlvMove3, 17);
		click(a.findViewById(R.id.btn_select_all));
		waitFor(() -> !loading());
		// Order is sensitivity, delay, switch, alarm ring.
		assertArrayEquals(new int[]{20, 3, 1, 1}, new int[]{d.pirSensitivity, d.pirDelay, d.pirOnOff, d.pirAlarmRing});
		assertEquals(a.getString(R.string.set_success), toast());
	}

	@Test
	public void slidersSnapAndZeroSensitivityTurnsDetectionOff() {
		DevMotionSettingActivity a = open();
		// Pairs of {dragged progress, expected level}: under 50 gives 0, 50 to 124 gives 100, then
		// levels step by 50 and switch at 25 past each step (125 gives 150, 175 gives 200).
		int[][] sen = {{49, 0}, {50, 100}, {124, 100}, {125, 150}, {174, 150}, {175, 200}, {225, 250}};
		for (int[] s : sen) {
			drag(a.mMlvMove.seekBar, a.mMlvMove, s[0]);
			assertEquals(s[1], a.mMlvMove.getLevel());
			assertEquals(s[1], a.mMlvMove.seekBar.getProgress());
		}
		// Delay steps by 10 and rounds half up: 4 gives 0, 5 and 14 give 10, 15 gives 20.
		int[][] delay = {{4, 0}, {5, 10}, {14, 10}, {15, 20}};
		for (int[] s : delay) {
			drag(a.mMlvMove3.seekBar, a.mMlvMove3, s[0]);
			assertEquals(s[1], a.mMlvMove3.getLevel());
		}
		int[][] four = {{4, 0}, {5, 10}, {15, 20}, {24, 20}, {25, 30}};
		for (int[] s : four) {
			drag(a.mMlvMove4.seekBar, a.mMlvMove4, s[0]);
			assertEquals(s[1], a.mMlvMove4.getLevel());
		}
		// 10 snaps to 0, which disables the delay slider and the switch; saving then sends
		// detection off with sensitivity 0.
		drag(a.mMlvMove.seekBar, a.mMlvMove, 10);
		assertFalse(a.mMlvMove3.isEnabled());
		assertFalse(a.mSivMoveSwitch.isEnabled());
		click(a.findViewById(R.id.btn_select_all));
		waitFor(() -> !loading());
		assertEquals(0, d.pirOnOff);
		assertEquals(0, d.pirSensitivity);
		// the device reports detection off: the sensitivity shows 0 whatever it holds
		d.pirSensitivity = 25;
		// Rebuilding from the same intent makes the screen load again from the device.
		a = Robolectric.buildActivity(DevMotionSettingActivity.class, a.getIntent()).setup().get();
		waitFor(() -> !loading());
		assertEquals(0, a.mMlvMove.getLevel());
		assertFalse(a.mMlvMove3.isEnabled());
	}

	@Test
	public void refusedSaveShowsFailureAndTheConfirmedValues() {
		DevMotionSettingActivity a = open();
		// With the device offline the save below is refused.
		d.online = false;
		drag(a.mMlvMove.seekBar, a.mMlvMove, 250);
		click(a.findViewById(R.id.btn_select_all));
		waitFor(() -> !loading());
		// The level returns to the last confirmed 150 and the device keeps 15.
		assertEquals(150, a.mMlvMove.getLevel());
		assertEquals(15, d.pirSensitivity);
		assertNotEquals(a.getString(R.string.set_success), toast());
		assertNotNull(toast());
		// an unreachable device: nothing loads, a message says why
		a = Robolectric.buildActivity(DevMotionSettingActivity.class, a.getIntent()).setup().get();
		waitFor(() -> !loading());
		// Nothing loaded, so the level stays at 0.
		assertEquals(0, a.mMlvMove.getLevel());
	}
}
