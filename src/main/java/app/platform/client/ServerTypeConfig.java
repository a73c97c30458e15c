/*
 * Holds the server type setting, the crypt switch and a process-wide table of server address
 * entries keyed by server type, which is replaced wholesale from a reply and read one type at a
 * time.
 */
package app.platform.client;

import app.platform.client.model.ServerInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述：服务器类型配置与 BS 地址应答得到的各类服务器信息
 */
public class ServerTypeConfig {
	/** 服务器类型：100/101/102 正式，96/97/98 测试（101/97 海外，102/98 国内）；存于 SP_SERVER_TYPE */
	public static int type = 100;
	/** 连接成功后是否向会话设置加密 key */
	public static boolean cryptEnabled = true;

	private static ServerTypeConfig instance;
	/** 按服务器类型保存的服务器信息 */
	private final Map<Integer, ServerInfo> serverInfos = new ConcurrentHashMap<Integer, ServerInfo>();

	public static synchronized ServerTypeConfig getInstance(){
		if(instance == null){
			instance = new ServerTypeConfig();
		}
		return instance;
	}

	/** 用应答中的服务器信息替换现有信息 */
	public void setServerInfos(List<ServerInfo> infos){
		// Cleared first so types absent from the new list disappear; if two entries share a type,
		// the later one stays.
		serverInfos.clear();
		if(infos != null){
			for(ServerInfo info : infos){
				serverInfos.put(info.type, info);
			}
		}
	}

	/** 没有该类型的信息时返回 null */
	public ServerInfo getServerInfo(int serverType){
		return serverInfos.get(serverType);
	}

	public void clearServerInfos(){
		serverInfos.clear();
	}
}
