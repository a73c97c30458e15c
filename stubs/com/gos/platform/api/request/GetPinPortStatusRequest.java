// Stand-in for the platform SDK's getPinPortStatus request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetPinPortStatusRequest extends BaseRequest {
	public String[] deviceIds;

	public GetPinPortStatusRequest(String... deviceIds) {
		super(PlatCmd.getPinPortStatus);
		this.deviceIds = deviceIds;
	}
}
