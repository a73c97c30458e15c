// Stand-in for the platform SDK's unbindSmartDevice request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class UnbindSmartDeviceRequest extends BaseRequest {
	public String userId;
	public String deviceId;
	public boolean isShare;

	public UnbindSmartDeviceRequest(String userId, String deviceId, boolean isShare) {
		super(PlatCmd.unbindSmartDevice);
		this.userId = userId;
		this.deviceId = deviceId;
		this.isShare = isShare;
	}
}
