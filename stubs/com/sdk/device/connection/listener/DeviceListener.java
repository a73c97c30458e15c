// Stand-in for the device SDK's listener of device command replies.
package com.sdk.device.connection.listener;

import com.gos.platform.device.result.DevResult;

public interface DeviceListener {
	void onDevResult(String uid, DevResult result);
}
