// Stand-in for the platform SDK's notice that a device of the user went on or off line.
package com.gos.platform.api.result;

public class NotifyDeviceStatusResult extends PlatResult {
	public String deviceId;
	public boolean isOnline;
}
