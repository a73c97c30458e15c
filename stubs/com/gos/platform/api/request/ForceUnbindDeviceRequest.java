// Stand-in for the platform SDK's forceUnbindDevice request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class ForceUnbindDeviceRequest extends BaseRequest {
	public String deviceId;

	public ForceUnbindDeviceRequest(String deviceId) {
		super(PlatCmd.forceUnbindDevice);
		this.deviceId = deviceId;
	}
}
