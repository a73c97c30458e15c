// Stand-in for the LAN device SDK's result base, with its result codes.
package com.zaldefen.lan.result;

public class BaseResult {
	public interface ResultCode {
		int SUCCESS = 0;
	}
}
