/*
 * Drives the message center screen under Robolectric against the simulated platform. Small helpers
 * read the adapter's item count and first row, fake a downward drag from the list's top, and find
 * the date picker inside the date dialog to choose a day. The single test uses them in sequence:
 * alarms raised first, then paging, pull-to-reload, switching days and a failed request. It uses
 * waitFor because every load finishes asynchronously.
 */
package com.zaldefen.ulifeplus.ui.message.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.data.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MPSHistoryMsgActivityTest extends AppTest {

	static int count(RecyclerView list) {
		// Counts adapter items rather than laid-out children, so rows scrolled off screen still
		// count.
		return list.getAdapter().getItemCount();
	}

	static String first(RecyclerView list) {
		// Assumes row 0 is itself a TextView and that at least one row is laid out.
		return ((TextView) list.getChildAt(0)).getText().toString();
	}

	/** A pull down from the list's top. */
	static void pull(RecyclerView list) {
		long t = SystemClock.uptimeMillis();
		// Both events share down time t; the up lands 990 px lower 300 ms later, with no move
		// events between them.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	static DatePicker datePicker(View v) {
		// Depth-first search: returns the first DatePicker met, or null when the tree holds none.
		if (v instanceof DatePicker) return (DatePicker) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
			if (p != null) return p;
		}
		return null;
	}

	/** Picks the day in the date dialog that a tap on the date opens. */
	static void pickDay(TextView date, Calendar day) {
		date.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Calendar.MONTH is zero-based, as updateDate expects, so no offset is needed.
		datePicker(dialog.getWindow().getDecorView()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The drawer's message center lists the account's messages of today, 20 at a time, newest first: scrolling to the
	 * end loads the next page, a pull reloads the first, the date dialog shows another day; a failed request toasts.
	 */
	@Test
	public void messagesByDay() throws Exception {
		login("ann@x.com", "pw1234");
		bound("A1", 1, "Front door");
		// 25 alarms make one full page of 20 plus 5 left for the next page.
		for (int i = 0; i < 25; i++) SimPlatform.get().alarm("A1", 1);
		MessageCenterActivityCM a = Robolectric.buildActivity(MessageCenterActivityCM.class).setup().get();
		RecyclerView list = a.findViewById(R.id.lrv_history_msg);
		TextView date = a.findViewById(R.id.tv_show_dates);
		Calendar day = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
		assertEquals("Message history", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		assertEquals(today, date.getText().toString());
		waitFor(() -> count(list) == 20);

		// Scrolling far past the end reaches the last row, which loads the second page: 20 + 5 =
		// 25.
		list.scrollBy(0, 100000);
		waitFor(() -> count(list) == 25);

		SimPlatform.get().alarm("A1", 22);
		list.scrollToPosition(0);
		// The pull only counts when the list sits at its top.
		waitFor(() -> !list.canScrollVertically(-1));
		pull(list);
		waitFor(() -> count(list) == 20);
		assertTrue(first(list), first(list).endsWith(a.getString(R.string.alarm_door_call)));
		list.getChildAt(0).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		day.add(Calendar.DAY_OF_MONTH, -1);
		pickDay(date, day);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), date.getText().toString());
		// Yesterday has no alarms, so the list empties.
		waitFor(() -> count(list) == 0);
		day.add(Calendar.DAY_OF_MONTH, 1);
		pickDay(date, day);
		waitFor(() -> count(list) == 20);

		// Once stopped, the reload fails: the list empties and a toast appears.
		AppSettings.getInstance().stop();
		pull(list);
		waitFor(() -> count(list) == 0);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
