// Stand-in for the platform SDK's getShareUserList request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetShareUserListRequest extends BaseRequest {
	public String deviceId;

	public GetShareUserListRequest(String deviceId) {
		super(PlatCmd.getShareUserList);
		this.deviceId = deviceId;
	}
}
