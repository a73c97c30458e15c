// Stand-in for the device SDK's reply to opening the link to a device.
package com.gos.platform.device.result;

public class ConnectResult extends DevResult {
	private final int connectStatus;

	public ConnectResult(int connectStatus) {
		super(DevCmd.connect, connectStatus);
		this.connectStatus = connectStatus;
	}

	public int getConnectStatus() {
		return connectStatus;
	}
}
