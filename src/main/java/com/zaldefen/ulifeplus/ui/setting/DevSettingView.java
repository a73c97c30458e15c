package com.zaldefen.ulifeplus.ui.setting;

import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;

/**
 * Callbacks the presenter drives. showDevCapView receives a null devCap after a failed request or
 * when the device goes offline.
 */
interface DevSettingView {
	/**
	 * 显示提示信息
	 * 
	 * @param text
	 */
	void showInfoText(String text);

	/**
	 * 显示设备信息
	 * 
	 * @param hardwareVersion
	 * @param softwareVersion
	 */
	void showDeviceInfo(String hardwareVersion, String softwareVersion);

	void showCloudEnabled(boolean enable);

	/**
	 * 显示设备能力集数据
	 * 
	 * @param device
	 * @param devCap
	 */
	void showDevCapView(Device device, DevCap devCap);

	/**
	 * 显示设备开关
	 * 
	 * @param isEnabled
	 */
	void showCamSwitch(boolean isEnabled);

	/**
	 * 开启或关闭麦克风
	 * 
	 * @param isEnabled
	 */
	void showMicEnabled(boolean isEnabled);

	/**
	 * Pir开关
	 * 
	 * @param isEnabled
	 */
	void showPirDetect(boolean isEnabled);

	/**
	 * 开启或关闭录像
	 * 
	 * @param isEnabled
	 */
	void showRecordEnabled(boolean isEnabled);

	/**
	 * 开启或关闭LED
	 * 
	 * @param isEnabled
	 */
	void showLedStatus(boolean isEnabled);

	/**
	 * 开启或关闭视频模式
	 * 
	 * @param isEnabled
	 */
	void showVideoMode(boolean isEnabled);

	/**
	 * 显示录像时长
	 * 
	 * @param duration
	 */
	void showRecordDuration(int duration);

	/**
	 * Called with true when the cloud-store reply lists any entry.
	 */
	void showCloudService(boolean isShow);

	void showDoorbellRingRemind(boolean isEnabled);

	/**
	 * 设置门铃LED灯开关
	 * 
	 * @param isEnabled
	 */
	void showDoorbellLed(boolean isEnabled);

	/**
	 * Values are passed exactly as getDevNightSwitch returned them.
	 */
	void showNightStatus(int dayNightMode, int autoMode);

	void setOwnerVisible(boolean own);

	void updateSwitchItems();

	/**
	 * 显示子设备信息
	 * 
	 * @param info
	 */
	void showSubDeviceInfo(SubDeviceInfo info);

	/**
	 * 显示设备所有参数信息
	 * 
	 * @param info
	 */
	void showDevParamInfo(DevParamInfo info);

}
