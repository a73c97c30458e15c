// Stand-in for the platform SDK's addSubDevice request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class AddSubDeviceRequest extends BaseRequest {
	public String gatewayId;
	public String deviceId;
	public String deviceTokenCode;
	public int deviceType;

	public AddSubDeviceRequest(String gatewayId, String deviceId, String deviceTokenCode, int deviceType) {
		super(PlatCmd.addSubDevice);
		this.gatewayId = gatewayId;
		this.deviceId = deviceId;
		this.deviceTokenCode = deviceTokenCode;
		this.deviceType = deviceType;
	}
}
