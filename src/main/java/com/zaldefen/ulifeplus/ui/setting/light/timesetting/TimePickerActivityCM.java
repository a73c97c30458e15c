package com.zaldefen.ulifeplus.ui.setting.light.timesetting;

/**
 * The time picker as TimePickerActivity.start opens it; the screen itself is TimePickerActivity.
 */
public class TimePickerActivityCM extends TimePickerActivity {
}
