// Stand-in for the platform SDK's getDevSensorList request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetDevSensorListRequest extends BaseRequest {
	public String userId;

	public GetDevSensorListRequest(String userId) {
		super(PlatCmd.getDevSensorList);
		this.userId = userId;
	}
}
