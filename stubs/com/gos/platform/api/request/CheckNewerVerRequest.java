// Stand-in for the platform SDK's checkNewerVer request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class CheckNewerVerRequest extends BaseRequest {
	public String deviceId;

	public CheckNewerVerRequest(String deviceId) {
		super(PlatCmd.checkNewerVer);
		this.deviceId = deviceId;
	}
}
