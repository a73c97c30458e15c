/*
 * Callbacks a settings screen implements to show night mode, PIR detection, parameter and
 * sub-device info, and to react to a data reset.
 */
package com.zaldefen.ulifeplus.ui.setting;

import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

interface DevSettingInfoView {
	void showNightStatus(int dayNightmode, int autoMode);

	void showPirDetect(boolean isEnabled);

	void showDevParamInfo(DevParamInfo info);

	void showSubDeviceInfo(SubDeviceInfo info);

	void onDataReset();
}
