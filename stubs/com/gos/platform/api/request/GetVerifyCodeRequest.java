// Stand-in for the platform SDK's getVerifyCode request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetVerifyCodeRequest extends BaseRequest {
	public int codeType;
	public String acct;
	public int acctType;
	public int areaNo;
	public String ntpUTCTime;
	public String ntpPwd;

	public GetVerifyCodeRequest(int codeType, String acct, int acctType, int areaNo, String ntpUTCTime, String ntpPwd) {
		super(PlatCmd.getVerifyCode);
		this.codeType = codeType;
		this.acct = acct;
		this.acctType = acctType;
		this.areaNo = areaNo;
		this.ntpUTCTime = ntpUTCTime;
		this.ntpPwd = ntpPwd;
	}
}
