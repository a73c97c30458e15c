// Stand-in for the platform SDK's regist request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class RegistRequest extends BaseRequest {
	public int type;
	public int areaNo;
	public String acct;
	public String pwd;
	public String email;
	public String tel;
	public String verifyCode;
	public String userName;
	public String phoneType;

	public RegistRequest(int type, int areaNo, String acct, String pwd, String email, String tel, String verifyCode, String userName, String phoneType) {
		super(PlatCmd.regist);
		this.type = type;
		this.areaNo = areaNo;
		this.acct = acct;
		this.pwd = pwd;
		this.email = email;
		this.tel = tel;
		this.verifyCode = verifyCode;
		this.userName = userName;
		this.phoneType = phoneType;
	}
}
