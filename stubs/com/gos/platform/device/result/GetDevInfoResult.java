// Stand-in for the device SDK's reply to getDevInfo: firmware versions and type name.
package com.gos.platform.device.result;

import sdk.platform.core.device.entity.DevInfo;

public class GetDevInfoResult extends DevResult {
	private final DevInfo devInfo;

	public GetDevInfoResult(int code, DevInfo devInfo) {
		super(DevCmd.getDevInfo, code);
		this.devInfo = devInfo;
	}

	public DevInfo getDevInfo() {
		return devInfo;
	}
}
