package app.platform.client.api.bean;

/**
 * 功能描述：设备绑定状态，0 未绑定，1 本人绑定，2 分享给本人，3 他人绑定
 */
public class BindStatusInfo {
	public int status;
}
