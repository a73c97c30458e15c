// Stand-in for the platform SDK's firmware update info for one device.
package lib.gos.platform.api.entity;

public class UpdateInfo2 {
	public String deviceId;
	public boolean hasNewer;
	public String versionName;
	public String description;
	public String extraDescription;
	public String fileUrl;
	public String fileMd5;
}
