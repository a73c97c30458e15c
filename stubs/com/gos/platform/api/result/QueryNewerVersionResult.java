// Stand-in for the platform SDK's reply to a firmware version query: the newest firmware for the device.
package com.gos.platform.api.result;

import lib.gos.platform.api.entity.UpdateInfo2;

public class QueryNewerVersionResult extends PlatResult {
	private UpdateInfo2 queryVersionInfo;

	public UpdateInfo2 getQueryVersionInfo() {
		return queryVersionInfo;
	}
}
