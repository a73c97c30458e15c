// Stand-in for the device SDK's device information (firmware versions, type name) of a getDevInfo reply.
package sdk.platform.core.device.entity;

public class DevInfo {
	public String softwareVersion;
	public String hardwareVersion;
	public String typeName;
}
