/*
 * Robolectric tests of the event list screen for recordings on the door's card and in the cloud.
 * Recordings are seeded on the simulated device or the simulated platform before the screen opens.
 * The list loads asynchronously, so the tests wait for the load to settle before they act. They
 * step through days with the previous and next buttons, pick a day in the date picker, delete in
 * edit mode, pull to refresh, and check the order offer for a device without a plan. The door
 * field keeps the simulated device so that a test can count its remaining recordings after a
 * delete.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gos.sim.SimDevice;
import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.cloud.CloudTest;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.ui.message.center.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TFMessageTest extends CloudTest {
	/**
	 * Set by events() or by a test itself, and read after a delete to count the recordings left on
	 * the card.
	 */
	private SimDevice door;

	/** The events of the door's card, opened by the list's message button: recordings on DAY - 2 days and DAY. */
	private TFMessageActivityCM events() {
		// Three recordings: one two days before DAY, and two on DAY. Their last argument, 1 or 4,
		// decides the row icon checked later: motion for 1, bell for 4.
		door = door("10001");
		door.addRecord(DAY - 2 * 86400, DAY - 2 * 86400 + 20, 1);
		door.addRecord(DAY, DAY + 20, 1);
		door.addRecord(DAY + 600, DAY + 620, 4);
		TFMessageActivityCM events = fromList(R.id.iv_center_msg);
		// The message button opens a MessageCenterActivity, which the test then drives through its
		// TFMessageActivityCM fields.
		assertEquals(MessageCenterActivity.class, events.getClass());
		// Both conditions are needed: the adapter is set before loading ends, and acting earlier
		// would read a half-loaded day.
		waitFor(() -> events.adapter != null && !events.loading);
		return events;
	}

	/**
	 * Formats seconds since the epoch as year, month and day in the default time zone, without
	 * leading zeros, the form tv_date is compared against.
	 */
	private static String date(long sec) {
		return new SimpleDateFormat("yyyy-M-d").format(new Date(sec * 1000));
	}

	/** The newest day with events shows its rows newest first, with icon and time; a row opens its recording. */
	@Test
	public void messageButtonShowsTheNewestDaysEventsAndARowOpensItsRecording() throws Exception {
		TFMessageActivityCM events = events();
		// DAY and DAY + 600 fall on the same day, so it is the newest day with events and shows
		// two rows; the recording two days earlier is not listed.
		assertEquals(date(DAY), events.tv_date.getText().toString());
		assertEquals(2, events.adapter.getCount());
		// laidOut lays the list out first so that its child rows exist; row 0 is the newest, at
		// DAY + 600.
		View newest = laidOut(events.lv_record).getChildAt(0), older = events.lv_record.getChildAt(1);
		assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date((DAY + 600) * 1000)), ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(R.drawable.icon_bell, shadowOf(((ImageView) newest.findViewById(R.id.iv_alarm_type)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_motion, shadowOf(((ImageView) older.findViewById(R.id.iv_alarm_type)).getDrawable()).getCreatedFromResId());
		// Position 1 is the older row, DAY to DAY + 20; AppHost.run(300) lets the screen start the
		// player before the started intent is read.
		events.lv_record.performItemClick(null, 1, 1);
		AppHost.run(300);
		Intent play = shadowOf(events).getNextStartedActivity();
		// One joined string checks class, start, end and mode at once; mode 1 is the card, while
		// the cloud case below starts with mode 0.
		assertEquals(TFPlayActivityCM.class.getName() + " " + DAY + "-" + (DAY + 20) + " mode 1", play.getComponent().getClassName() + " "
				+ play.getLongExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_START_TIME", 0) + "-" + play.getLongExtra("EXTRA_SAVE_VIDEO_CAMERA_EVENT_END_TIME", 0)
				+ " mode " + play.getIntExtra("EXTRA_BACK_PLAY_MODE", -1));
	}

	/** Previous and next day stay within the recorded days; the picker is limited to them and loads the chosen day. */
	@Test
	public void daysStepWithinTheRecordedDaysAndThePickerLoadsTheChosenOne() {
		TFMessageActivityCM events = events();
		// Next from the newest recorded day stays on it.
		click(events.iv_next);
		assertEquals(date(DAY), events.tv_date.getText().toString());
		// Previous goes back one calendar day even though DAY - 86400 has no recordings; the empty
		// day shows the no-data text.
		click(events.iv_previous);
		waitFor(() -> !events.loading);
		assertEquals(date(DAY - 86400), events.tv_date.getText().toString());
		assertEquals(View.VISIBLE, events.tv_no_data.getVisibility());
		// A second step reaches DAY - 2 days and its single recording; a third press keeps the
		// date there, as it is the oldest recorded day.
		click(events.iv_previous);
		waitFor(() -> !events.loading);
		assertEquals(1, events.adapter.getCount());
		click(events.iv_previous);
		assertEquals(date(DAY - 2 * 86400), events.tv_date.getText().toString());

		// The picker's bounds are the screen's own minDate and maxDate.
		click(events.iv_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(events.minDate, picker.getDatePicker().getMinDate());
		assertEquals(events.maxDate, picker.getDatePicker().getMaxDate());
		// DAY is turned into a local calendar date and picked; confirming loads that day again
		// with both rows.
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(DAY * 1000);
		picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> !events.loading);
		assertEquals(date(DAY), events.tv_date.getText().toString());
		assertEquals(2, events.adapter.getCount());
	}

	/** In edit mode refresh is refused; select all and delete remove the day's recordings from the card and leave edit mode. */
	@Test
	public void editModeRefusesRefreshAndDeletesTheSelectedRecordingsFromTheCard() throws Exception {
		TFMessageActivityCM events = events();
		// The right title text switches edit mode on and shows the edit bar.
		click(events.mRightText);
		assertEquals(View.VISIBLE, events.ll_edit.getVisibility());
		// The refresh listener is private, so it is read by reflection and called as a pull would
		// call it; in edit mode it only shows the refusal toast.
		Field refresh = TFMessageActivityCM.class.getDeclaredField("refreshListener");
		refresh.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) refresh.get(events)).onRefresh();
		assertEquals(events.getString(R.string.refresh_in_edit_model_tips), ShadowToast.getTextOfLatestToast());
		// Rows must be laid out before select all can mark them; once they are selected the list
		// stops taking clicks.
		laidOut(events.lv_record);
		click(events.findViewById(R.id.btn_select_all));
		assertFalse(events.lv_record.isEnabled());
		// Delete asks for confirmation; afterwards the list empties, edit mode ends and the list
		// is enabled again.
		click(events.findViewById(R.id.btn_delete));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> events.tv_no_data.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, events.ll_edit.getVisibility());
		assertTrue(events.lv_record.isEnabled());
		// Of three recordings only the one two days earlier remains, so delete removed just the
		// shown day's two.
		assertEquals(1, door.recordsByDay.values().stream().mapToInt(java.util.List::size).sum());
	}

	/** With no events yet, pull to refresh loads those recorded since. */
	@Test
	public void refreshWithNoEventsYetLoadsTheNewOnes() throws Exception {
		// No recordings at first, so the screen settles on its no-data text.
		door = door("10001");
		TFMessageActivityCM events = fromList(R.id.iv_center_msg);
		waitFor(() -> events.tv_no_data.getVisibility() == View.VISIBLE);
		// Added after the first load, so only the refresh can bring it in.
		door.addRecord(DAY, DAY + 20, 1);
		Field refresh = TFMessageActivityCM.class.getDeclaredField("refreshListener");
		refresh.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) refresh.get(events)).onRefresh();
		waitFor(() -> events.adapter != null);
		assertEquals(1, events.adapter.getCount());
	}

	/** The cloud's events step over an empty day to the older recorded one, stop there and step back; the picker spans those days. */
	@Test
	public void cloudEventsStepBetweenTheDaysHoldingRecordings() {
		// Cloud plan from DAY - 3 days to DAY + 30 days, with one recording two days before DAY
		// and two on DAY.
		door("10001");
		SimPlatform.get().addCloudService("D1", 7, DAY - 3 * 86400, DAY + 30 * 86400);
		SimPlatform.get().addCloudRecord("D1", DAY - 2 * 86400, DAY - 2 * 86400 + 10);
		SimPlatform.get().addCloudRecord("D1", DAY, DAY + 10);
		SimPlatform.get().addCloudRecord("D1", DAY + 600, DAY + 610);
		// The cloud icon opens the play screen, which itself starts the events screen that next
		// returns.
		TFMessageActivityCM events = next(fromList(R.id.iv_backplay_cloud));
		waitFor(() -> events.adapter != null && !events.loading);
		// As on the card, previous first lands on the empty day between, then on DAY - 2 days with
		// one row; a third press stays, and next returns to the empty day.
		click(events.iv_previous);
		waitFor(() -> !events.loading);
		assertEquals(date(DAY - 86400), events.tv_date.getText().toString());
		assertEquals(View.VISIBLE, events.tv_no_data.getVisibility());
		click(events.iv_previous);
		waitFor(() -> !events.loading);
		assertEquals(View.GONE, events.tv_no_data.getVisibility());
		assertEquals(1, events.adapter.getCount());
		click(events.iv_previous);
		assertEquals(date(DAY - 2 * 86400), events.tv_date.getText().toString());
		click(events.iv_next);
		waitFor(() -> !events.loading);
		assertEquals(date(DAY - 86400), events.tv_date.getText().toString());
		// getMinDate and getMaxDate are in milliseconds, hence the division before formatting; the
		// span runs from DAY - 2 days to DAY.
		click(events.iv_date);
		android.widget.DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		assertEquals(date(DAY - 2 * 86400) + " " + date(DAY), date(picker.getMinDate() / 1000) + " " + date(picker.getMaxDate() / 1000));
	}

	/** Cloud events of a device without a plan: its owner is offered the order screen. */
	@Test
	public void cloudEventsWithoutAPlanOfferTheOwnerAnOrder() {
		door("10001");
		// Started directly in mode 0, the cloud, for a door given no cloud service.
		Intent intent = new Intent().putExtra(IntentExtras.EXTRA_DEVICE_ID, "D1").putExtra("EXTRA_BACK_PLAY_MODE", 0);
		TFMessageActivityCM events = Robolectric.buildActivity(TFMessageActivityCM.class, intent).setup().get();
		// The refusal is a support-library AlertDialog, shown once the screen has started loading.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		assertEquals(events.getString(R.string.cloud_disable), dialogText());
		// Its positive button opens the order screen and closes the events screen.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(PackageOrderActivity.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
		assertTrue(events.isFinishing());
	}
}
