// Stand-in for the device SDK's battery report of a device.
package device.sdk.command.param.entity;

public class BatteryInfo {
	public int batteryLevel;
}
