// Stand-in for the platform SDK's heartbeat request: the session the native heartbeat keeps alive.
package com.gos.platform.api.request;

public class AppHeartRequest extends BaseRequest {
	public String sessionEx;
	public String sessionId;
	public String userName;

	public AppHeartRequest(String sessionEx, String sessionId, String userName) {
		super(null);
		this.sessionEx = sessionEx;
		this.sessionId = sessionId;
		this.userName = userName;
	}
}
