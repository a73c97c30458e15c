// Stand-in for the platform SDK's queryNewerVersion request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class QueryNewerVersionUPSRequest extends BaseRequest {
	public String deviceId;
	public String v1;
	public String v2;
	public String v4;
	public String v3;
	public String hardwareVersion;

	public QueryNewerVersionUPSRequest(String deviceId, String v1, String v2, String v4, String v3, String hardwareVersion) {
		super(PlatCmd.queryNewerVersion);
		this.deviceId = deviceId;
		this.v1 = v1;
		this.v2 = v2;
		this.v4 = v4;
		this.v3 = v3;
		this.hardwareVersion = hardwareVersion;
	}
}
