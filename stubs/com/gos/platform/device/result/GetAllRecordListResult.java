// Stand-in for the device SDK's reply to getAllRecordList: one page of TF-card recordings.
package com.gos.platform.device.result;

import java.util.List;

import sdk.media.cloud.api.entity.RecordInfo;

public class GetAllRecordListResult extends DevResult {
	public List<RecordInfo> stInfo;

	public GetAllRecordListResult(int code, List<RecordInfo> stInfo) {
		super(DevCmd.getAllRecordList, code);
		this.stInfo = stInfo;
	}
}
