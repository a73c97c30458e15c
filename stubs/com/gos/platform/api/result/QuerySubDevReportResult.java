// Stand-in for the platform SDK's reply to querySubDevReport: the sub-devices a gateway has reported.
package com.gos.platform.api.result;

import java.util.List;

import app.platform.client.core.model.ReportedSubDevice;

public class QuerySubDevReportResult extends PlatResult {
	public String deviceId;
	public List<ReportedSubDevice> subDevList;
}
