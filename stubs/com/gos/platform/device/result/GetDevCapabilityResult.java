// Stand-in for the device SDK's reply to getDevCapability: the device's capability string.
package com.gos.platform.device.result;

public class GetDevCapabilityResult extends DevResult {
	private final String capability;

	public GetDevCapabilityResult(int code, String capability) {
		super(DevCmd.getDevCapability, code);
		this.capability = capability;
	}

	public String getCapability() {
		return capability;
	}
}
