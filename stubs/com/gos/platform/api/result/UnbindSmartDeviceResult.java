// Stand-in for the platform SDK's reply to unbindSmartDevice: the id of the unbound device.
package com.gos.platform.api.result;

public class UnbindSmartDeviceResult extends PlatResult {
	private String unbindDeviceId;

	public String getUnbindDeviceId() {
		return unbindDeviceId;
	}
}
