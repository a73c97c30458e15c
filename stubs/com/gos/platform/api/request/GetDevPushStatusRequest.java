// Stand-in for the platform SDK's getDevPushStatus request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetDevPushStatusRequest extends BaseRequest {
	public String os;
	public String appKey;
	public String userId;
	public String token;
	public String role;

	public GetDevPushStatusRequest(String os, String appKey, String userId, String token, String role) {
		super(PlatCmd.getDevPushStatus);
		this.os = os;
		this.appKey = appKey;
		this.userId = userId;
		this.token = token;
		this.role = role;
	}
}
