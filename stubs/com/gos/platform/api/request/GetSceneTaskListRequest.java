// Stand-in for the platform SDK's getSceneTaskList request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetSceneTaskListRequest extends BaseRequest {
	public String userId;
	public String deviceId;

	public GetSceneTaskListRequest(String userId, String deviceId) {
		super(PlatCmd.getSceneTaskList);
		this.userId = userId;
		this.deviceId = deviceId;
	}
}
