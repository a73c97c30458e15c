// Stand-in for the platform SDK's reply to modifySubDeviceName: the gateway and the renamed channel.
package com.gos.platform.api.result;

public class ModifySubDeviceNameResult extends PlatResult {
	public String deviceId;
	public int chnNum;
}
