// Stand-in for the platform SDK's device list entry: one device bound to the user.
package sdk.platform.cloud.api.entity;

public class DeviceEntity {
	public String deviceId;
	public String deviceName;
	public int deviceType;
	/** capability string the device reported */
	public String deviceCap;
	public boolean isOwner;
	public boolean isOnline;
	public String streamUser;
	public String streamPsw;
}
