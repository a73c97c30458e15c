// Stand-in for the device SDK's reply to setUpdate: a firmware update's progress (100 + percent) or its end code (1-3 failed, 4/5 done).
package com.gos.platform.device.result;

public class SetUpdateResult extends DevResult {
	private final int resultCode;

	public SetUpdateResult(int code, int resultCode) {
		super(DevCmd.setUpdate, code);
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}
}
