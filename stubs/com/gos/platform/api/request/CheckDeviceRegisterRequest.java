// Stand-in for the platform SDK's checkDeviceRegister request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class CheckDeviceRegisterRequest extends BaseRequest {
	public String deviceId;
	public String deviceType;

	public CheckDeviceRegisterRequest(String deviceId, String deviceType) {
		super(PlatCmd.checkDeviceRegister);
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}
}
