package app.platform.client;

import app.platform.client.model.ServerInfo;

import com.gos.platform.api.jni.PlatformSession;
import com.gos.platform.api.request.BaseRequest;

/**
 * 功能描述：请求任务，在共用执行者上把请求发往指定类型的服务器。
 * netType 0 为 BS 服务器，3 为已连接的平台会话（默认），4 为升级服务器；flag 与 passParam 随应答原样带回。
 */
class RequestTask implements Runnable {
	private final int netType;
	private final BaseRequest request;
	private final int timeout;
	private final int flag;
	private final int passParam;

	public RequestTask(BaseRequest request, int timeout){
		this(3, request, timeout, 0, 0);
	}

	public RequestTask(BaseRequest request, int timeout, int passParam){
		this(3, request, timeout, 0, passParam);
	}

	public RequestTask(int netType, BaseRequest request, int timeout, int flag, int passParam){
		this.netType = netType;
		this.request = request;
		this.timeout = timeout;
		this.flag = flag;
		this.passParam = passParam;
	}

	@Override
	public void run() {
		// The address is read when the task runs, so a BS reply that arrived meanwhile is used.
		ServerInfo server = ServerTypeConfig.getInstance().getServerInfo(netType);
		PlatformSession.getSession().NativeSendRequest(netType, server == null ? "" : server.address,
				server == null ? 0 : server.port, request.toJSON(), timeout, flag, passParam);
	}
}
