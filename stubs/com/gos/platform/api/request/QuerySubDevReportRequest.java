// Stand-in for the platform SDK's querySubDevReport request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class QuerySubDevReportRequest extends BaseRequest {
	public String deviceId;

	public QuerySubDevReportRequest(String deviceId) {
		super(PlatCmd.querySubDevReport);
		this.deviceId = deviceId;
	}
}
