// Stand-in for the platform SDK's checkAppVersion request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class CheckAppVersionRequest extends BaseRequest {
	public String appKey;
	public String appName;

	public CheckAppVersionRequest(String appKey, String appName) {
		super(PlatCmd.checkAppVersion);
		this.appKey = appKey;
		this.appName = appName;
	}
}
