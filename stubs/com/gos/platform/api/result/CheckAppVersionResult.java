// Stand-in for the platform SDK's reply to checkAppVersion: the newest published app version.
package com.gos.platform.api.result;

import platform.sdk.api.model.entity.AppVersionInfo;

public class CheckAppVersionResult extends PlatResult {
	private AppVersionInfo appVersion;

	public AppVersionInfo getAppVersion() {
		return appVersion;
	}
}
