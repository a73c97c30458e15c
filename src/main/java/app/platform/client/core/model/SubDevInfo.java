package app.platform.client.core.model;

/**
 * 功能描述：平台记录的 gateway 子设备信息；onlineStatus 1 在线，0 离线
 */
public class SubDevInfo {
	public String subDevName;
	public int chnNum;
	public String devId;
	public String subId;
	public int onlineStatus;
}
