// Stand-in for the platform SDK's request base: a request names its command and travels as JSON.
package com.gos.platform.api.request;

import com.google.gson.Gson;
import com.gos.platform.api.result.PlatResult.PlatCmd;

public abstract class BaseRequest {
	private static final Gson gson = new Gson();
	/** the command whose reply answers this request */
	public final PlatCmd cmd;

	protected BaseRequest(PlatCmd cmd) {
		this.cmd = cmd;
	}

	public String toJSON() {
		return gson.toJson(this);
	}
}
