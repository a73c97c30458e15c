// Stand-in for the platform SDK's reply to getSubDevListRecord: every sub-device the platform has recorded for a gateway.
package com.gos.platform.api.result;

import java.util.List;

import app.platform.client.core.model.SubDevInfo;

public class GetSubDevListRecordResult extends PlatResult {
	public List<SubDevInfo> subDevList;
}
