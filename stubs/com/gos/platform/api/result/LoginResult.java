// Stand-in for the platform SDK's reply to login: the session the server opened.
package com.gos.platform.api.result;

public class LoginResult extends PlatResult {
	private String sessionId;
	private int areaId;
	public String sessionIdEx;
	public String accessToken;
	public String userName;
	public String token;

	public String getSessionId() {
		return sessionId;
	}

	public int getAreaId() {
		return areaId;
	}
}
