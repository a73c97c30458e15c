// Stand-in for the platform SDK's reply to the BS address request: server addresses by type and the session crypt key.
package com.gos.platform.api.result;

import app.platform.client.model.ServerInfo;

import java.util.List;

public class AppGetBsAddressResult extends PlatResult {
	public String cryptKey;
	private List<ServerInfo> serverInfos;

	public List<ServerInfo> getServerInfos() {
		return serverInfos;
	}
}
