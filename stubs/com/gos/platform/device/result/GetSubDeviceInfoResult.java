// Stand-in for the device SDK's reply to getSubDeviceInfo: a gateway channel's sub-device.
package com.gos.platform.device.result;

import sdk.platform.core.device.entity.SubDeviceInfo;

public class GetSubDeviceInfoResult extends DevResult {
	public SubDeviceInfo subDeviceInfo;

	public GetSubDeviceInfoResult(int code, SubDeviceInfo subDeviceInfo) {
		super(DevCmd.getSubDeviceInfo, code);
		this.subDeviceInfo = subDeviceInfo;
	}
}
