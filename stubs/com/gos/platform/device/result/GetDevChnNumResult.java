// Stand-in for the device SDK's reply to the channel-count query (getDevChnNum).
package com.gos.platform.device.result;

public class GetDevChnNumResult extends DevResult {
	private final int devChnNum;

	public GetDevChnNumResult(int code, int devChnNum) {
		super(DevCmd.getDevChnNum, code);
		this.devChnNum = devChnNum;
	}

	public int getDevChnNum() {
		return devChnNum;
	}
}
