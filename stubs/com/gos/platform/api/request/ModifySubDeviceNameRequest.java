// Stand-in for the platform SDK's modifySubDeviceName request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class ModifySubDeviceNameRequest extends BaseRequest {
	public String deviceId;
	public int chnNum;
	public String name;

	public ModifySubDeviceNameRequest(String deviceId, int chnNum, String name) {
		super(PlatCmd.modifySubDeviceName);
		this.deviceId = deviceId;
		this.chnNum = chnNum;
		this.name = name;
	}
}
