// Stand-in for the platform SDK's login request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class LoginRequest extends BaseRequest {
	public String userName;
	public String password;
	public String osType;
	public int realmNo;

	public LoginRequest(String userName, String password, String osType, int realmNo) {
		super(PlatCmd.login);
		this.userName = userName;
		this.password = password;
		this.osType = osType;
		this.realmNo = realmNo;
	}
}
