// Stand-in for the device SDK's reply to checkDoorCamStatus: the doorbell camera's status.
package com.gos.platform.device.result;

public class CheckDoorCamStatusResult extends DevResult {
	private final int status;

	public CheckDoorCamStatusResult(int code, int status) {
		super(DevCmd.checkDoorCamStatus, code);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
