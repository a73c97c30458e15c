// Stand-in for the platform SDK's appGetBSAddress request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class AppGetBSAddressRequest extends BaseRequest {
	public String userId;
	public String appName;
	public int[] serverTypes;

	public AppGetBSAddressRequest(String userId, String appName, int[] serverTypes) {
		super(PlatCmd.appGetBSAddress);
		this.userId = userId;
		this.appName = appName;
		this.serverTypes = serverTypes;
	}
}
