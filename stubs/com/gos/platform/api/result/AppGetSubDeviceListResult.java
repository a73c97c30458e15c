// Stand-in for the platform SDK's reply to appGetSubDeviceList: the sub-devices a gateway has on the user's account.
package com.gos.platform.api.result;

import java.util.List;

import app.platform.client.core.model.SubDevInfo;

public class AppGetSubDeviceListResult extends PlatResult {
	public String deviceId;
	public List<SubDevInfo> subDevList;
}
