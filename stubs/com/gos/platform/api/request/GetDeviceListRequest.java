// Stand-in for the platform SDK's getDeviceList request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetDeviceListRequest extends BaseRequest {
	public String userId;

	public GetDeviceListRequest(String userId) {
		super(PlatCmd.getDeviceList);
		this.userId = userId;
	}
}
