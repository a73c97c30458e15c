// Stand-in for the platform SDK's registPush request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class RegistPushRequest extends BaseRequest {
	public String os;
	public String appKey;
	public String userId;
	public String token;
	public String deviceToken;
	public String osVersion;
	public String country;
	public String timeZone;

	public RegistPushRequest(String os, String appKey, String userId, String token, String deviceToken, String osVersion, String country, String timeZone) {
		super(PlatCmd.registPush);
		this.os = os;
		this.appKey = appKey;
		this.userId = userId;
		this.token = token;
		this.deviceToken = deviceToken;
		this.osVersion = osVersion;
		this.country = country;
		this.timeZone = timeZone;
	}
}
