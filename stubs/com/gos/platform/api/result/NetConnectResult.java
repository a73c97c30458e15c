// Stand-in for the platform SDK's reply to a connect of the native net (0 connected, 1 failed, 2 closed).
package com.gos.platform.api.result;

public class NetConnectResult extends PlatResult {
	private int connectStatus;

	public int getConnectStatus() {
		return connectStatus;
	}
}
