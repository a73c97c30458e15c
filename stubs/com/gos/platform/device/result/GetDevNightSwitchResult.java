// Stand-in for the device SDK's reply to getDevNightSwitch: night mode and its auto flag.
package com.gos.platform.device.result;

public class GetDevNightSwitchResult extends DevResult {
	private final int dayNight;
	private final int auto;

	public GetDevNightSwitchResult(int code, int dayNight, int auto) {
		super(DevCmd.getDevNightSwitch, code);
		this.dayNight = dayNight;
		this.auto = auto;
	}

	public int getDayNight() {
		return dayNight;
	}

	public int getAuto() {
		return auto;
	}
}
