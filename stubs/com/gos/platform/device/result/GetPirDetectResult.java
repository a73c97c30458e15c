// Stand-in for the device SDK's reply to getPirDetect: a channel's PIR switch.
package com.gos.platform.device.result;

public class GetPirDetectResult extends DevResult {
	public int pirSwitch;

	public GetPirDetectResult(int code, int pirSwitch) {
		super(DevCmd.getPirDetect, code);
		this.pirSwitch = pirSwitch;
	}
}
