// Stand-in for the platform SDK's published app version entry.
package platform.sdk.api.model.entity;

public class AppVersionInfo {
	public String apkUrl;
	public String versionName;
	public int versionCode;
	public String updateContent;

	@Override
	public String toString() {
		return "AppVersionInfo{versionName=" + versionName + ", versionCode=" + versionCode + ", apkUrl=" + apkUrl + "}";
	}
}
