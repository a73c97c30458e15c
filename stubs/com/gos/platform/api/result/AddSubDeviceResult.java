// Stand-in for the platform SDK's reply to addSubDevice: the gateway and the added sub-device.
package com.gos.platform.api.result;

public class AddSubDeviceResult extends PlatResult {
	public String deviceId;
	public String subId;
}
