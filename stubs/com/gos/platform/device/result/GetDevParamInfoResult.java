// Stand-in for the device SDK's reply to getDevParamInfo: the device's switches and modes.
package com.gos.platform.device.result;

import sdk.platform.core.device.entity.DevParamInfo;

public class GetDevParamInfoResult extends DevResult {
	private final DevParamInfo devParamInfo;

	public GetDevParamInfoResult(int code, DevParamInfo devParamInfo) {
		super(DevCmd.getDevParamInfo, code);
		this.devParamInfo = devParamInfo;
	}

	public DevParamInfo getDevParamInfo() {
		return devParamInfo;
	}
}
