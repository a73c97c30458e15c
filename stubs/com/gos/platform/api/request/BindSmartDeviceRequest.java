// Stand-in for the platform SDK's bindSmartDevice request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class BindSmartDeviceRequest extends BaseRequest {
	public String userName;
	public String deviceId;
	public boolean isShared;
	public String authToken;
	public int deviceType;
	public String userId;
	public String timeZoneInfo;
	public String email;

	public BindSmartDeviceRequest(String userName, String deviceId, boolean isShared, String authToken, int deviceType, String userId, String timeZoneInfo, String email) {
		super(PlatCmd.bindSmartDevice);
		this.userName = userName;
		this.deviceId = deviceId;
		this.isShared = isShared;
		this.authToken = authToken;
		this.deviceType = deviceType;
		this.userId = userId;
		this.timeZoneInfo = timeZoneInfo;
		this.email = email;
	}
}
