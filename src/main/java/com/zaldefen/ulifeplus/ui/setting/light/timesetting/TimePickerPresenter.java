/*
 * Keeps the hour and minute behind the time picker. initTime reads the incoming text, and
 * loadTimeData gives the screen its wheels and start positions. setHour and setMinute follow the
 * wheels, and saveTime writes the result.
 */
package com.zaldefen.ulifeplus.ui.setting.light.timesetting;

import android.app.Activity;
import android.content.Intent;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the picked time. It comes in and goes back under the extra "time" as "HH:mm".
 */
public class TimePickerPresenter extends BasePresenter<TimePickerView> {
    int hour;
    int minute;

    /**
     * A missing or unreadable time starts at 00:00.
     */
    public void initTime(String time) {
        hour = minute = 0;
        if (time == null) {
            return;
        }
        String[] parts = time.trim().split(":");
        try {
            hour = Math.min(23, Math.max(0, Integer.parseInt(parts[0].trim())));
            // Out-of-range parts are clamped, so 25:70 becomes 23:59, and a time without a minute,
            // such as 7, becomes 07:00.
            minute = parts.length > 1 ? Math.min(59, Math.max(0, Integer.parseInt(parts[1].trim()))) : 0;
        } catch (NumberFormatException e) {
            // Any non-numeric part resets both values to zero.
            hour = minute = 0;
        }
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void loadTimeData() {
        // The wheel texts start at 00, so each value is also its own position in the list.
        view.setTimeData(numbers(24), numbers(60), hour, minute);
    }

    /**
     * Hands the picked time to the screen that asked for it.
     */
    public void saveTime() {
        // An hour of 7 and a minute of 5 go back as 07:05; the activity is not finished here.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("time", String.format(Locale.US, "%02d:%02d", hour, minute)));
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    @Override
    public void onPlatResult(PlatResult result) {
    }

    @Override
    public void onDevResult(String deviceId, DevResult result) {
    }
}
