// Stand-in for the platform SDK's modifyDeviceAttr request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class ModifyDeviceAttrRequest extends BaseRequest {
	public String deviceId;
	public String deviceName;
	public String streamUser;
	public String streamPassword;

	public ModifyDeviceAttrRequest(String deviceId, String deviceName, String streamUser, String streamPassword) {
		super(PlatCmd.modifyDeviceAttr);
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.streamUser = streamUser;
		this.streamPassword = streamPassword;
	}
}
