// Stand-in for the device SDK's reply to getAllAlarmList: one page of TF-card alarm recordings.
package com.gos.platform.device.result;

import java.util.List;

import sdk.media.cloud.api.entity.RecordInfo;

public class GetAllAlarmListResult extends DevResult {
	public List<RecordInfo> stInfo;

	public GetAllAlarmListResult(int code, List<RecordInfo> stInfo) {
		super(DevCmd.getAllAlarmList, code);
		this.stInfo = stInfo;
	}
}
