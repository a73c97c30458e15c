// Stand-in for the platform SDK's checkDevcieBindStatus request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class CheckDevcieBindStatusRequest extends BaseRequest {
	public String userId;
	public String deviceId;

	public CheckDevcieBindStatusRequest(String userId, String deviceId) {
		super(PlatCmd.checkDevcieBindStatus);
		this.userId = userId;
		this.deviceId = deviceId;
	}
}
