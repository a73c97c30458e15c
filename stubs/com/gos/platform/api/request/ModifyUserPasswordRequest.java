// Stand-in for the platform SDK's modifyUserPassword request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class ModifyUserPasswordRequest extends BaseRequest {
	public String userId;
	public String oldPassword;
	public String newPassword;

	public ModifyUserPasswordRequest(String userId, String oldPassword, String newPassword) {
		super(PlatCmd.modifyUserPassword);
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
}
