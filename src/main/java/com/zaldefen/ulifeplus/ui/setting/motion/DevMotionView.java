package com.zaldefen.ulifeplus.ui.setting.motion;

/**
 * The motion settings screen, filled by DevMotionSettingPresenter.
 */
interface DevMotionView {
    /**
     * Device values: sensitivity, delay, detection on/off and alarm ring.
     */
    void updateData(int sen, int delay, int onOff, int alarmRing);

    void setupViews();
}
