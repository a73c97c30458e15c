package app.platform.client.model;

/**
 * 功能描述：服务器信息（类型、地址、端口），来自 BS 地址应答
 */
public class ServerInfo {
	/** 服务器类型，3 为平台会话服务器，4 为升级服务器 */
	public int type;
	public String address;
	public int port;
}
