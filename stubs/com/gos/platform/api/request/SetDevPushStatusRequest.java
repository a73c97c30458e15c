// Stand-in for the platform SDK's setDevPushStatus request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class SetDevPushStatusRequest extends BaseRequest {
	public String os;
	public String appKey;
	public String userId;
	public String role;
	public String status;
	public String[] deviceIds;
	public boolean[] deviceStatus;

	public SetDevPushStatusRequest(String os, String appKey, String userId, String role, String status, String[] deviceIds, boolean[] deviceStatus) {
		super(PlatCmd.setDevPushStatus);
		this.os = os;
		this.appKey = appKey;
		this.userId = userId;
		this.role = role;
		this.status = status;
		this.deviceIds = deviceIds;
		this.deviceStatus = deviceStatus;
	}
}
