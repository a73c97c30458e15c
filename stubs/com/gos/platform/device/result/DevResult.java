// Stand-in for the device SDK's reply to one device command, as handed to DeviceListener.onDevResult.
package com.gos.platform.device.result;

public class DevResult {
	public enum DevCmd {
		connect, getDevCapability, getDevChnNum, createDevChn, checkDoorCamStatus, getBatteryLevel, getDevInfo,
		setUpdate, cancelUpdate, getAllRecordList, getAllAlarmList, deleteDeviceRecordFileByTime, getFileForMonth,
		getDevNightSwitch, setDevNightSwitch, getDevParamInfo, getSubDeviceInfo, getPirDetect, setPirDetect,
		setDevSwitch, setDevMicSwitch, setDevRecord, setDevLedSwitch, setDoorbellLedRemind, setDoorbellRingRemind,
		setVideoMode, setDoorbellLed, setDoorbellLowPower, setDoorbellRemoveAlarm, setDoorbellBandwidth,
		getDevRecordDuration, getChannelPirdetect, setChannelPirdetect
	}

	private final DevCmd devCmd;
	private final int responseCode;

	public DevResult(DevCmd devCmd, int responseCode) {
		this.devCmd = devCmd;
		this.responseCode = responseCode;
	}

	public DevCmd getDevCmd() {
		return devCmd;
	}

	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{devCmd=" + devCmd + ", responseCode=" + responseCode + "}";
	}
}
