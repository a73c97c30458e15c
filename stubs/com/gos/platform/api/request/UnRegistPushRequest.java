// Stand-in for the platform SDK's unRegistPush request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class UnRegistPushRequest extends BaseRequest {
	public String os;
	public String userId;
	public String userToken;
	public String accessId;
	public String token;
	public String sessionEx;

	public UnRegistPushRequest(String os, String userId, String userToken, String accessId, String token, String sessionEx) {
		super(PlatCmd.unRegistPush);
		this.os = os;
		this.userId = userId;
		this.userToken = userToken;
		this.accessId = accessId;
		this.token = token;
		this.sessionEx = sessionEx;
	}
}
