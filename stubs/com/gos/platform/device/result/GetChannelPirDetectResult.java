// Stand-in for the device SDK's reply to getChannelPirdetect: a channel's motion (PIR) settings.
package com.gos.platform.device.result;

public class GetChannelPirDetectResult extends DevResult {
	public int sensitivity;
	public int delay;
	public int onOff;
	public int alarmRing;

	public GetChannelPirDetectResult(int code, int sensitivity, int delay, int onOff, int alarmRing) {
		super(DevCmd.getChannelPirdetect, code);
		this.sensitivity = sensitivity;
		this.delay = delay;
		this.onOff = onOff;
		this.alarmRing = alarmRing;
	}

	@Override
	public String toString() {
		return super.toString() + "{sensitivity=" + sensitivity + ", delay=" + delay + ", onOff=" + onOff + ", alarmRing=" + alarmRing + "}";
	}
}
