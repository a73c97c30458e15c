// Stand-in for the platform SDK's deleteSubDevice request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class DeleteSubDeviceRequest extends BaseRequest {
	public String gatewayId;
	public String deviceTokenCode;

	public DeleteSubDeviceRequest(String gatewayId, String deviceTokenCode) {
		super(PlatCmd.deleteSubDevice);
		this.gatewayId = gatewayId;
		this.deviceTokenCode = deviceTokenCode;
	}
}
