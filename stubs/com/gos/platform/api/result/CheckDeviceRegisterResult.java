// Stand-in for the platform SDK's reply to checkDeviceRegister: whether the device has registered with the platform.
package com.gos.platform.api.result;

public class CheckDeviceRegisterResult extends PlatResult {
	public boolean isOnline;
}
