// Stand-in for the device SDK's reply to getBatteryLevel: the battery level in percent.
package com.gos.platform.device.result;

public class GetBatteryLevelResult extends DevResult {
	private final int level;

	public GetBatteryLevelResult(int code, int level) {
		super(DevCmd.getBatteryLevel, code);
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
