/*
 * Adds wireless cameras and doorbells to a station (a multi-split device). station binds a
 * gateway, marks it multi-split through its capability and records "Camera(n)" on channels 1 to n,
 * waiting until the device list shows them. A test then puts a SimDevice on a new channel of the
 * gateway, and the child screen's polling, advanced one second at a time, finds it and opens a
 * name dialog. recordedName reads back from the platform what each channel is called, and the
 * choice screen enforces a limit of four sub-devices per station.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import app.platform.client.core.model.SubDevInfo;
import app.platform.client.view.PlayView;

import com.gos.platform.api.result.GetSubDevListRecordResult;
import com.gos.sim.SimDevice;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.setting.devinfo.ModifyDevNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding a camera or a doorbell to a station (multi-split device): the choice of station, the report, adding, naming. */
public class AddSubDeviceTest extends AddDeviceTest {

	/** A station of the user with that many sub-devices added before ("Camera(n)" on channel n). */
	static SimDevice station(String uid, String name, int known) {
		// Bound to the logged-in user; the capability string is what makes the list mark it
		// multi-split, as the wait below checks.
		SimDevice gw = bound(uid, 1, name);
		gw.capability = "0001";
		for (int i = 1; i <= known; i++) {
			SimDevice s = new SimDevice(uid + "S" + i, 1, "sub");
			s.chn = i;
			gw.subDevices.add(s);
			// Known sub-devices are recorded on the platform too, so the list counts them.
			AppSettings.getInstance().addSubDevice(uid, s.uid, "Camera(" + i + ")", i);
		}
		AppSettings.getInstance().refresh();
		// Both conditions are needed: the list may reload before the sub-devices are counted.
		waitFor(() -> DeviceManager.getInstance().getDevice(uid).isMultiSplit && DeviceManager.getInstance().getDevice(uid).getSubDeviceSize() == known);
		return gw;
	}

	/** The tip dialog on top shows that text. */
	static void tip(int res) {
		assertTrue(AppHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(res)));
	}

	/** The name the platform has recorded for the station's channel. */
	static String recordedName(String gw, int chn) {
		List<GetSubDevListRecordResult> got = new ArrayList<GetSubDevListRecordResult>();
		// Takes only sub-device record results; the listener is added before the request so an
		// early answer is not missed.
		PlayView listener = r -> {
			if (r instanceof GetSubDevListRecordResult) got.add((GetSubDevListRecordResult) r);
		};
		AppSettings.getInstance().addListener(listener);
		AppSettings.getInstance().getSubDevListRecord(gw);
		waitFor(() -> !got.isEmpty());
		AppSettings.getInstance().removeListener(listener);
		// Searches the first answer by channel; null when the channel has no record.
		for (SubDevInfo s : got.get(0).subDevList) if (s.chnNum == chn) return s.subDevName;
		return null;
	}

	@Test
	public void doorbellAddedToStationAndNamed() {
		login("ann@x.com", "pw1234");
		SimDevice gw = station("A99GATEWAY00001", "Hall", 1);
		AddDoorbellStartNewActivity start = Robolectric.buildActivity(AddDoorbellStartNewActivity.class).setup().get();
		// With a single station the doorbell choice opens the child screen without a pick dialog.
		click(start.findViewById(R.id.siv_door_bell));
		AddDoorbellChildActivity child = next(start, AddDoorbellChildActivity.class);
		Spanned des = (Spanned) child.mTvDes.getText();
		// The description holds one icon.
		assertEquals(1, des.getSpans(0, des.length(), ImageSpan.class).length);
		// only the known sub-device is reported: nothing is added and the polling goes on
		int[] polls = {0};
		waitFor(() -> {
			idle(1000);
			return ++polls[0] == 20;
		});
		assertNull(child.nameInput);
		SimDevice bell = new SimDevice("A99DOORBELL0002", 1, "bell");
		bell.chn = 2;
		// A new doorbell on channel 2 is found on the next polls.
		gw.subDevices.add(bell);
		waitFor(() -> {
			idle(1000);
			return child.nameInput != null;
		});
		// On discovery the platform records "DB2" for the channel, while the dialog hints
		// "Camera(2)".
		assertEquals("DB2", recordedName(gw.uid, 2));
		assertEquals("Camera(2)", child.nameInput.getHint().toString());
		// the name is picked on the rename screen and comes back into the dialog
		click(child.nameInput);
		ShadowActivity.IntentForResult pick = shadowOf(child).getNextStartedActivityForResult();
		ModifyDevNameActivity rename = Robolectric.buildActivity(ModifyDevNameActivity.class, pick.intent).setup().get();
		((TextView) rename.findViewById(R.id.et_dev_name)).setText(" Porch ");
		click(rename.findViewById(R.id.btn_save));
		// Hands the rename screen's result back to the child screen as the system would.
		shadowOf(child).receiveResult(pick.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
		assertEquals("Porch", child.nameInput.getText().toString());
		// Confirming stores the name, toasts set_success and closes the screen.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		toast(R.string.set_success);
		assertTrue(child.isFinishing());
		assertEquals("Porch", recordedName(gw.uid, 2));
	}

	/** With the device list open, four sub-devices added one after the other, each named as it is added; then the limit. */
	@Test
	public void subDevicesAddedInARowAreListed() {
		login("ann@x.com", "pw1234");
		SimDevice gw = station("A99GATEWAY00001", "Hall", 0);
		// The list stays open through the loop, so each added sub-device must reach it without
		// reopening.
		MainActivityCM list = Robolectric.buildActivity(MainActivityCM.class).setup().get();
		String[] names = {"Back door", "Side gate", "Garage", "Shed"};
		AddDoorbellStartNewActivity start = Robolectric.buildActivity(AddDoorbellStartNewActivity.class).setup().get();
		for (int i = 1; i <= 4; i++) {
			click(start.findViewById(R.id.siv_wireless_camera));
			// Each round builds the child screen from the intent the choice screen started.
			ActivityController<AddDoorbellChildActivity> child = Robolectric.buildActivity(AddDoorbellChildActivity.class, started(start)).setup();
			SimDevice cam = new SimDevice("A99WIRELESS000" + i, 1, "cam");
			cam.chn = i;
			gw.subDevices.add(cam);
			waitFor(() -> {
				idle(1000);
				return child.get().nameInput != null;
			});
			child.get().nameInput.setText(names[i - 1]);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
			// Waits for the screen to close and the list to count the new channel before the next
			// round, so channels 1 to 4 are added in order.
			waitFor(() -> child.get().isFinishing());
			child.destroy();
			int added = i;
			waitFor(() -> DeviceManager.getInstance().getDevice(gw.uid).getSubDeviceSize() == added);
		}
		for (int i = 1; i <= 4; i++) {
			assertEquals(names[i - 1], recordedName(gw.uid, i));
			assertTrue(AppHost.screen(list.getWindow().getDecorView()).contains(names[i - 1]));
		}
		// A fifth tap on the full station gives the four-device limit tip.
		click(start.findViewById(R.id.siv_wireless_camera));
		tip(R.string.subdevice_four_max_tip);
	}

	@Test
	public void stationChoiceAndLimits() {
		login("ann@x.com", "pw1234");
		AddDoorbellStartNewActivity start = Robolectric.buildActivity(AddDoorbellStartNewActivity.class).setup().get();
		click(start.findViewById(R.id.siv_wireless_camera));
		// No station yet: a toast and no screen.
		assertEquals(start.getString(R.string.add_zhong_ji_dev), ShadowToast.getTextOfLatestToast());
		assertNull(startedName(start));
		// Four sub-devices already, so the only station is full and gets the limit tip.
		station("A99GATEWAY00001", "Hall", 4);
		click(start.findViewById(R.id.siv_wireless_camera));
		tip(R.string.subdevice_four_max_tip);
		assertNull(startedName(start));
		SimDevice two = station("A99GATEWAY00002", "Kitchen", 0);
		click(start.findViewById(R.id.siv_wireless_camera));
		// With two stations a pick dialog lists them as "name(uid)".
		AlertDialog pickDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hall(A99GATEWAY00001)", shadowOf(pickDialog).getItems()[0].toString());
		// row 0 is preselected: yes on it gives the limit
		click(pickDialog.getButton(AlertDialog.BUTTON_POSITIVE));
		tip(R.string.subdevice_four_max_tip);
		assertNull(startedName(start));
		click(start.findViewById(R.id.siv_wireless_camera));
		pickDialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picking Kitchen starts the child screen with TYPE 0 and the station's uid.
		shadowOf(pickDialog).clickOnItem(1);
		click(pickDialog.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent childIntent = shadowOf(start).peekNextStartedActivity();
		AddDoorbellChildActivity child = next(start, AddDoorbellChildActivity.class);
		assertEquals(0, childIntent.getIntExtra("TYPE", -1));
		assertEquals(two.uid, childIntent.getStringExtra("EXTRA_DEVICE_ID"));
		assertEquals(child.getString(R.string.press_doorbell_until_sha), child.mTvDes.getText().toString());
		// a new wireless camera left unnamed takes the default name
		SimDevice cam = new SimDevice("A99WIRELESS0001", 1, "cam");
		cam.chn = 1;
		two.subDevices.add(cam);
		waitFor(() -> {
			idle(1000);
			return child.nameInput != null;
		});
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		toast(R.string.set_success);
		assertEquals("Camera(5)", recordedName(two.uid, 1));
	}
}
