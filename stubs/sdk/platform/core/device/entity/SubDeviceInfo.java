// Stand-in for the device SDK's description of a gateway's sub-device (getSubDeviceInfo reply).
package sdk.platform.core.device.entity;

public class SubDeviceInfo {
	public int battery;
	/** system and application software versions */
	public String xtSoft;
	public String yySoft;
	public String model;
}
