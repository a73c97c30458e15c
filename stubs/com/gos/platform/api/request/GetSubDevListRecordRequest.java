// Stand-in for the platform SDK's getSubDevListRecord request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetSubDevListRecordRequest extends BaseRequest {
	public String deviceId;
	public String subDevId;

	public GetSubDevListRecordRequest(String deviceId, String subDevId) {
		super(PlatCmd.getSubDevListRecord);
		this.deviceId = deviceId;
		this.subDevId = subDevId;
	}
}
