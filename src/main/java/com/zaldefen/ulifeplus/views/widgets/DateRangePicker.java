/*
 * Builds an AlertDialog around a DatePicker and a 24-hour TimePicker, limited to the millisecond
 * range parsed from the start and end strings at construction. show clamps the opening value into
 * that range. The OK button clamps the picked value again before formatting it and passing it to
 * the callback, while Cancel calls nothing. setShowTime and setCancelable only affect dialogs
 * shown after they are called.
 */
package com.zaldefen.ulifeplus.views.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog that picks a date (and, unless setShowTime(false), a time) between a start and an end,
 * both "yyyy-MM-dd HH:mm". The choice is passed back in the same format.
 */
public class DateRangePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public interface DateSelectCallback {
        void onDateSelected(String dateTime);
    }

    private final Context mContext;
    private final DateSelectCallback mCallback;
    /**
     * Epoch milliseconds. If start is after end, both clamps below yield mStart.
     */
    private final long mStart;
    private final long mEnd;
    private boolean mShowTime = true;
    private boolean mCancelable = true;

    public DateRangePicker(Context context, DateSelectCallback callback, String start, String end) {
        mContext = context;
        mCallback = callback;
        mStart = parse(start);
        mEnd = parse(end);
    }

    /** Reads "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; anything else gives the current time. */
    private static long parse(String text) {
        // Tries the full format first. A date-only string fails it and is read as midnight of that
        // day in the default time zone.
        for (String format : new String[]{FORMAT, "yyyy-MM-dd"}) {
            try {
                // Locale.US keeps the parsed digits independent of the device locale. Both a
                // ParseException and a null text end up in the catch.
                return new SimpleDateFormat(format, Locale.US).parse(text).getTime();
            } catch (Exception ignored) {
            }
        }
        // An unreadable start or end becomes the time of construction, so two bad strings leave a
        // range of only a few milliseconds around now.
        return System.currentTimeMillis();
    }

    public void setShowTime(boolean showTime) {
        mShowTime = showTime;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /** Opens the dialog at the given date, kept within the range. */
    public void show(String current) {
        Calendar cal = Calendar.getInstance();
        // Clamp into the range: a current value before the start opens the picker on the start,
        // and an unreadable one becomes now before it is clamped.
        cal.setTimeInMillis(Math.max(mStart, Math.min(mEnd, parse(current))));
        final DatePicker datePicker = new DatePicker(mContext);
        datePicker.setMinDate(mStart);
        datePicker.setMaxDate(mEnd);
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(cal.get(Calendar.MINUTE));
        // The hidden TimePicker is still read on OK, so with setShowTime(false) the result keeps
        // the hour and minute of the opening value.
        timePicker.setVisibility(mShowTime ? TimePicker.VISIBLE : TimePicker.GONE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(timePicker);
        new AlertDialog.Builder(mContext)
                .setView(root)
                .setCancelable(mCancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Seconds are set to zero. Milliseconds stay as Calendar.getInstance()
                        // left them, and the minute-level format drops them.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        // Clamped again because the limits can fall mid-day. Picking the start day
                        // with an earlier time would otherwise give a value before mStart.
                        long time = Math.max(mStart, Math.min(mEnd, picked.getTimeInMillis()));
                        mCallback.onDateSelected(new SimpleDateFormat(FORMAT, Locale.US).format(time));
                    }
                })
                .show();
    }
}
