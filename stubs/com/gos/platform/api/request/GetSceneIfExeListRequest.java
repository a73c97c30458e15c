// Stand-in for the platform SDK's getSceneIfExeList request (sent as JSON to the platform server).
package com.gos.platform.api.request;

import com.gos.platform.api.result.PlatResult.PlatCmd;

public class GetSceneIfExeListRequest extends BaseRequest {
	public int cmdTaskId;

	public GetSceneIfExeListRequest(int cmdTaskId) {
		super(PlatCmd.getSceneIfExeList);
		this.cmdTaskId = cmdTaskId;
	}
}
