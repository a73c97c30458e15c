// Stand-in for the platform SDK's reply to getMsg: one page of the user's push messages.
package com.gos.platform.api.result;

import java.util.List;

import b.c.b.a.i.m;

public class GetMsgResult extends PlatResult {
	private List<m> msgInfos;

	public List<m> getMsgInfos() {
		return msgInfos;
	}
}
