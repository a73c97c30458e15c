package com.zaldefen.ulifeplus.ui.setting.light.timesetting;

import java.util.List;

/**
 * The time picker screen, filled by TimePickerPresenter.
 */
interface TimePickerView {
    /**
     * The wheel texts and the positions to select in them.
     */
    void setTimeData(List<String> hour, List<String> minute, int selectHour, int selectMinute);
}
