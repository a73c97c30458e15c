// Stand-in for the device SDK's reply to getDevRecordDuration: the length of one alarm recording.
package com.gos.platform.device.result;

public class GetDevRecordDurationResult extends DevResult {
	private final int duration;

	public GetDevRecordDurationResult(int code, int duration) {
		super(DevCmd.getDevRecordDuration, code);
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}
}
