// Stand-in for the platform SDK's reply to checkDevcieBindStatus: who the device is bound to.
package com.gos.platform.api.result;

import app.platform.client.api.bean.BindStatusInfo;

public class CheckDevcieBindStatusResult extends PlatResult {
	private BindStatusInfo bindStatusInfo;

	public BindStatusInfo getBindStatusInfo() {
		return bindStatusInfo;
	}
}
