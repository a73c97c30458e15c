// Stand-in for the platform SDK's reply to getDeviceList: the user's bound devices.
package com.gos.platform.api.result;

import java.util.List;

import sdk.platform.cloud.api.entity.DeviceEntity;

public class GetDeviceListResult extends PlatResult {
	private List<DeviceEntity> deviceEntityList;

	public List<DeviceEntity> getDeviceEntityList() {
		return deviceEntityList;
	}
}
