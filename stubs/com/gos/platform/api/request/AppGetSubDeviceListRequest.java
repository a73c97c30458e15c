// Stand-in for the platform SDK's appGetSubDeviceList request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class AppGetSubDeviceListRequest extends BaseRequest {
	public String deviceId;

	public AppGetSubDeviceListRequest(String deviceId) {
		super(PlatCmd.appGetSubDeviceList);
		this.deviceId = deviceId;
	}
}
