// Stand-in for the platform SDK's getMsg request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetMsgRequest extends BaseRequest {
	public String os;
	public String appKey;
	public String userId;
	public String lang;
	public String region;
	public String timeZone;
	public int begMsgId;
	public int begUtc;
	public int endUtc;
	public int type;

	public GetMsgRequest(String os, String appKey, String userId, String lang, String region, String timeZone, int begMsgId, int begUtc, int endUtc, int type) {
		super(PlatCmd.getMsg);
		this.os = os;
		this.appKey = appKey;
		this.userId = userId;
		this.lang = lang;
		this.region = region;
		this.timeZone = timeZone;
		this.begMsgId = begMsgId;
		this.begUtc = begUtc;
		this.endUtc = endUtc;
		this.type = type;
	}
}
