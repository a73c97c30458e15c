// Stand-in for the platform SDK's reply to getShareUserList: the users a device is shared with.
package com.gos.platform.api.result;

import java.util.List;

public class GetShareUserListResult extends PlatResult {
	public List<String> shareUsers;
}
