// Stand-in for the platform SDK's getUserForceDev request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetUserForceDevRequest extends BaseRequest {
	public String userId;

	public GetUserForceDevRequest(String userId) {
		super(PlatCmd.getUserForceDev);
		this.userId = userId;
	}
}
