// Stand-in for the platform SDK's modifyPasswordByVerify request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class ModifyPasswordByVerifyRequest extends BaseRequest {
	public int type;
	public String acct;
	public String password;
	public String verifyCode;

	public ModifyPasswordByVerifyRequest(int type, String acct, String password, String verifyCode) {
		super(PlatCmd.modifyPasswordByVerify);
		this.type = type;
		this.acct = acct;
		this.password = password;
		this.verifyCode = verifyCode;
	}
}
