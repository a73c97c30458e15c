/*
 * Singleton client that turns app calls into platform requests and sends the answers back to
 * registered views. init stores the context and hands the crypt key to native network setup, and
 * getInstance builds the one client, which registers itself as the native session's receive
 * callback. Each request method builds a request object, queues it on the shared executor wrapped
 * in a RequestTask, and returns true at once. Responses come back through onRecvCallBack.
 * handleResult then updates the shared session state (session ids, token, user name, crypt key,
 * server list) before the result is posted to the main thread for the weakly held PlayView
 * listeners. getBSAddress fills the server list that connectNet(3) later reads, so it has to
 * complete first.
 */
package app.platform.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.platform.client.model.ServerInfo;
import app.platform.client.view.PlayView;
import app.platform.core.PlatformState;
import app.platform.core.executor.ExecutorProvider;

import com.gos.platform.api.jni.PlatformSession;
import com.gos.platform.api.request.AddSubDeviceRequest;
import com.gos.platform.api.request.AppGetBSAddressRequest;
import com.gos.platform.api.request.AppGetSubDeviceListRequest;
import com.gos.platform.api.request.AppHeartRequest;
import com.gos.platform.api.request.BindSmartDeviceRequest;
import com.gos.platform.api.request.CheckAppVersionRequest;
import com.gos.platform.api.request.CheckDevcieBindStatusRequest;
import com.gos.platform.api.request.CheckDeviceRegisterRequest;
import com.gos.platform.api.request.CheckNewerVerRequest;
import com.gos.platform.api.request.DeleteSubDeviceRequest;
import com.gos.platform.api.request.ForceUnbindDeviceRequest;
import com.gos.platform.api.request.GetDevPushStatusRequest;
import com.gos.platform.api.request.GetDevSensorListRequest;
import com.gos.platform.api.request.GetDeviceListRequest;
import com.gos.platform.api.request.GetMsgRequest;
import com.gos.platform.api.request.GetPinPortStatusRequest;
import com.gos.platform.api.request.GetSceneIfExeListRequest;
import com.gos.platform.api.request.GetSceneTaskListRequest;
import com.gos.platform.api.request.GetShareUserListRequest;
import com.gos.platform.api.request.GetSubDevListRecordRequest;
import com.gos.platform.api.request.GetUserForceDevRequest;
import com.gos.platform.api.request.GetVerifyCodeRequest;
import com.gos.platform.api.request.LoginRequest;
import com.gos.platform.api.request.ModifyDeviceAttrRequest;
import com.gos.platform.api.request.ModifyPasswordByVerifyRequest;
import com.gos.platform.api.request.ModifySubDeviceNameRequest;
import com.gos.platform.api.request.ModifyUserPasswordRequest;
import com.gos.platform.api.request.QueryNewerVersionUPSRequest;
import com.gos.platform.api.request.QuerySubDevReportRequest;
import com.gos.platform.api.request.RegistPushRequest;
import com.gos.platform.api.request.RegistRequest;
import com.gos.platform.api.request.SetDevPushStatusRequest;
import com.gos.platform.api.request.UnRegistPushRequest;
import com.gos.platform.api.request.UnbindSmartDeviceRequest;
import com.gos.platform.api.response.BaseResponse;
import com.gos.platform.api.result.AppGetBsAddressResult;
import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.NetConnectResult;
import com.gos.platform.api.result.PlatResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 功能描述：平台客户端SDK
 */
public class PlatformClient implements  PlatformSession.OnRecvCallback {

	/**
	 * Static so that init can set it before any instance exists. It is passed to ResultParser for
	 * every incoming response.
	 */
	private static Context context;
	/**命令超时时间*/
	protected int timeout = 10 * 1000;
	
	/**执行者*/
    protected ExecutorProvider.TaskExecutor executor = ExecutorProvider.get();
    /**主线程Handler*/
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**请求结果事件监听集合*/
	protected ConcurrentLinkedQueue<WeakReference<PlayView>> listeners = new ConcurrentLinkedQueue<WeakReference<PlayView>>();
	/**会话信息*/
	private PlatformSession session;
	/**会话id*/
	protected String sessionId;
	/**会话额外id*/
	protected String sessionEx;
	/**access token*/
	protected String accessToken;
	/**用户名*/
	protected String userName;
	
	/**单例对象*/
	private static PlatformClient instance;
	/**
	 * Static and independent of the singleton, so it can run before getInstance. The crypt key
	 * goes straight to native network init, while session.cryptKey may later be replaced by the
	 * server-address response.
	 */
	public static void init(Context context, String cryptKey){
		PlatformClient.context = context;
		PlatformSession.NativeNetInit(cryptKey);
	}
	/**
	 * Synchronized lazy creation. The first call builds the client, and through the constructor
	 * that registers the receive callback exactly once. Later calls return the same object.
	 */
	public static synchronized  PlatformClient getInstance(){
		if(instance == null){
			instance = new PlatformClient();
		}
		return instance;
	}
	private PlatformClient(){
		session = PlatformSession.getSession();
		// Registers this object under the name "CALL_BACK_PLATORM", so every native response for
		// this session arrives in onRecvCallBack.
		session.addOnRecvCallback("CALL_BACK_PLATORM", this);
	}
	
    /**
     * Carries the parsed result into the anonymous Runnable that onRecvCallBack posts to the main
     * handler.
     */
    private abstract class CallbackTask implements Runnable{
    	public PlatResult result;
    	public CallbackTask(PlatResult result, String msg) {
    		this.result = result;
		}
    }
    
    /**
     * Runs on the main thread because it is only called from the posted CallbackTask. References
     * whose view has been collected return null and are skipped, so a destroyed view never gets a
     * callback.
     */
    private void dispatchResult(PlatResult result){
    	for (WeakReference<PlayView> listenerRef : listeners) {
			PlayView listener = listenerRef.get();
			if(listener != null){
				listener.onPlatResult(result);
			}
		}
    }
    
    /**
     * Runs on the callback thread before dispatch, so state such as sessionId is already updated
     * when listeners see the result. Returning false stops the result from being posted at all.
     */
    private boolean handleResult(PlatResult result, String msg){
    	boolean shouldDispatch = true;
	   switch (result.getPlatCmd()) {
	   case netConnect:
		   NetConnectResult connResult = (NetConnectResult)result;
		   // Only a successful connect (status 0 with response code 0) triggers setup. The native
		   // key is applied before the heartbeat starts, and only when hasCryptKey allows it.
		   if(connResult.getConnectStatus() == 0){
			   if(connResult.getResponseCode() == 0){
				   if(hasCryptKey()){
					   session.NativeSetKey(session.cryptKey, session.cryptKey.length());
				   }
				   startHeartBeat();
			   }
		   }else if(connResult.getConnectStatus() == 1){
			   
		   }else if(connResult.getConnectStatus() == 2){
			   // Status 2 results are consumed here: onRecvCallBack returns true without posting
			   // anything to listeners.
			   shouldDispatch = false;
		   }
		   break;
	   case login:
		   LoginResult loginResult = (LoginResult) result;
		   // A successful login copies the session id, extra id, token and user name from the
		   // result and then notifies PlatformState. A failed login clears userName and sessionEx
		   // but leaves any earlier sessionId and accessToken in place.
		   if(result.getResponseCode() == 0){
			   sessionId = loginResult.getSessionId();
			   sessionEx = loginResult.sessionIdEx;
			   accessToken = loginResult.accessToken;
			   userName = loginResult.userName;
			   PlatformState.onLoginSuccess();
		   }else{
			   // Undoes the user name that login() stored before sending the request.
			   userName = null;
			   sessionEx = null;
		   }
		   break;
	   case appGetBSAddress:
		   if(result.getResponseCode() == 0){
			   AppGetBsAddressResult bsAddrResult = (AppGetBsAddressResult) result;
			   // The crypt key is replaced only when the server sends a non-empty one, so an empty
			   // value keeps the key already held.
			   if(!TextUtils.isEmpty(bsAddrResult.cryptKey)){
				   session.cryptKey = bsAddrResult.cryptKey;
			   }
			   // Stores the returned server list. connectNet looks up entry 3 from it.
			   ServerTypeConfig.getInstance().setServerInfos(bsAddrResult.getServerInfos());
		   }
		   break;
	   default:
		   break;
	}
    	return shouldDispatch;
    }

    /**
     * Both a non-empty key and the ServerTypeConfig.cryptEnabled flag are required. Either one
     * alone leaves the native key unset after connect.
     */
    private boolean hasCryptKey(){
    	return !TextUtils.isEmpty(session.cryptKey) && ServerTypeConfig.cryptEnabled;
    }
    /**
     * Every request and the heartbeat start go through this shared executor, so callers never
     * block on the network.
     */
    protected void execute(Runnable task){
    	executor.execute(task);
    }
    
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * 函数描述：添加监听器到集合中。
	 * @param listener
	 */
	public void addListener(PlayView listener){
		// Duplicates are detected by identity against the views still alive in the queue. A null
		// listener is never added.
		boolean isAny = false;
		for (WeakReference<PlayView> listenerRef : listeners) {
			if(listenerRef.get() == listener){
				isAny = true;
				break;
			}
		}
		if(isAny == false && listener != null){
			listeners.add(new WeakReference<PlayView>(listener));
		}
	}
	
	/**
	 * 函数描述：连接网络
	 * 参数描述：int netId 网络连接编号
	 */
	public boolean connectNet(int netId){
		// Only netId 3 is handled; any other id returns false without touching the native session.
		// With no server info for type 3 (for example after getBSAddress cleared the list and has
		// not answered yet), it still connects, using "" and port 0.
		if(3 == netId){
			ServerInfo netServerInfo = ServerTypeConfig.getInstance().getServerInfo(3);
			String serverIp = netServerInfo == null ? "" : netServerInfo.address;
			int serverPort = netServerInfo == null ? 0 : netServerInfo.port;
			session.NativeNetConnect(serverIp, serverPort, netId);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 函数描述：关闭网络
	 * 参数描述：
	 *         int netId 网络连接编号
	 */
	public boolean closeNet(int netId){
		// Always returns true. Whether the close worked is not reported here.
		session.NativeNetClose(netId);
		return true;
	}
	
	/**
	 * 函数描述：获取验证码
	 * 参数描述：
	 * @param    codeType 代码类型
	 * @param    acct 账号(邮箱地址/手机号码)
	 * @param    acctType 账号类型
	 * @param    areaNo 区域编码
	 * @param    ntpUTCTime ntp的UTC时间
	 * @param    ntpPwd ntp的时间密码
	 * @return
	 */
	public boolean getVerifyCode(int codeType, String acct, int acctType,
			int areaNo, String ntpUTCTime, String ntpPwd){
		// Like the other request methods, true only means the request was queued. The outcome
		// reaches listeners later through onRecvCallBack.
		GetVerifyCodeRequest request = new GetVerifyCodeRequest(codeType, acct, acctType, areaNo, ntpUTCTime, ntpPwd);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 函数描述：用户注册
	 * 参数描述：
	 * @param     type 注册类型
	 * @param     areaNo 注册到哪一个区域
	 * @param     acct 账号(邮箱地址/手机号码)
	 * @param     pwd 登录密码
	 * @param     email 邮箱地址
	 * @param     tel 手机号码
	 * @param     verifyCode 验证码
	 * @param     userName 昵称
	 * @param     phoneType 手机型号
	 * @param     needEncCryptPass 是否加密密码
	 * @return
	 */
	public boolean regist(int type, int areaNo, String acct, String pwd, String email, String tel, 
			String verifyCode, String userName, String phoneType, boolean needEncCryptPass){
		// With needEncCryptPass set, the password goes through encryptKey. An empty or null
		// password is passed through unchanged.
		RegistRequest request = new RegistRequest(type, areaNo, acct
				, (needEncCryptPass == true ? encryptKey(pwd) :  pwd), email, tel, verifyCode, userName, phoneType);
		execute(new RequestTask(request, timeout));
		return true;
	}
	/**
	 * 通过验证码修改密码
	 * @param     acct 用户名(邮箱或手机号码)
	 * @return
	 */
	public boolean modifyPasswordByVerify(int type, String acct, String password, String verifycode, boolean needEncCryptPass){
		// Same encryption choice as regist, applied to the new password.
		ModifyPasswordByVerifyRequest request = new ModifyPasswordByVerifyRequest(type, acct, (needEncCryptPass == true ? encryptKey(password) :  password), verifycode);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 检测版本信息
	 * @param devId
	 * @param passParam
	 */
	public boolean checkNewerVer(String devId, int passParam){
		CheckNewerVerRequest request = new CheckNewerVerRequest(devId);
		// Unlike most requests, passes passParam to the task. The receive callback also gets a
		// passParam, which goes on to ResultParser.
		execute(new RequestTask(request, timeout, passParam));
		return true;
	}
	
	 /** 修改多gateway下子设备的名称
	 * @param deviceId
	 * @param chnNum
	 * @param newDeviceName
	 * @return
	 */
	public boolean modifySubDeviceName(String deviceId,int chnNum,String newDeviceName){
		ModifySubDeviceNameRequest request = new ModifySubDeviceNameRequest(deviceId ,chnNum,newDeviceName);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 获取推送消息
	 */
	public boolean getMsg(String appKey, String userId,String lang,String region, String timeZone, int begMsgId,int begUtc,int endUtc,int type){
		GetMsgRequest request = new GetMsgRequest("android", appKey, userId, lang, region, timeZone, begMsgId, begUtc, endUtc, type);
		// Uses the five-argument RequestTask form with first value 3, the same number connectNet
		// accepts as its only netId. The third value here is 9, where the other push calls use 10.
		execute(new RequestTask(3, request, timeout, 9, 0));
		return true;
	}
	
	/**
	 * 获取推送状态
	 * @param appKey
	 * @param userId
	 * @param token
	 * @param role
	 * @return
	 */
	public boolean getDevPushStatus(String appKey, String userId,String token,String role) {
		// The "android" platform string is fixed for every push-related request.
		GetDevPushStatusRequest request = new GetDevPushStatusRequest("android", appKey, userId, token, role);
		execute(new RequestTask(3, request, timeout, 10, 0));
		return true;
	}

	/**
	 * 推送注册
	 */
	public boolean registPush(String deviceToken, String appkey, String userId,String token,String osVer, String country, String timezone){
		// Note the order: the request takes deviceToken after token, not first as in this method's
		// parameters.
		RegistPushRequest request = new RegistPushRequest("android", appkey, userId, token, deviceToken, osVer ,country, timezone);
		execute(new RequestTask(3, request, timeout, 10, 0));
		return true;
	}
	
	/**
	 * 设置推送
	 */
	public boolean setDevPushStatus(String appkey, String userId,String role,String status, String[] devIds,boolean[] devStatus){
		// devIds and devStatus are passed as given. Pairing them by index is left to the request
		// class.
		SetDevPushStatusRequest request = new SetDevPushStatusRequest("android", appkey, userId, role, status, devIds, devStatus);
		execute(new RequestTask(3, request, timeout, 10, 0));
		return true;
	}
	
	/**
	 * 查询新版本
	 */
	public boolean queryNewerVersionUPS(String deviceId, String v1, String v2, String v4, String v3, String hardwareVersion){
		QueryNewerVersionUPSRequest request = new QueryNewerVersionUPSRequest(deviceId, v1, v2, v4, v3, hardwareVersion);
		// First value 4, the other server type getBSAddress asks for, while the push calls use 3.
		execute(new RequestTask(4, request, timeout, 10, 0));
		return true;
	}
	
	/**
	 * 检查app版本消息
	 */
	public boolean checkAppVersion(String appKey, String appname){
		CheckAppVersionRequest request = new CheckAppVersionRequest(appKey, appname);
		// Same task form as queryNewerVersionUPS.
		execute(new RequestTask(4, request, timeout, 10, 0));
		return true;
	}
	/**
	 * 函数描述：获取指定用户的设备列表数据
	 * 参数描述：
	 * @param     uid 用户id号
	 * @return
	 */
	public boolean getDeviceList(String uid){
		// Uses the default task form with the shared timeout.
		GetDeviceListRequest request = new GetDeviceListRequest(uid);
		execute(new RequestTask(request, timeout));
		return true;
	}
	/**
	 * 获取gatway的子设备列表
	 * @param devId
	 * @return
	 */

	public boolean	getSubDeviceList(String devId){
		// Default task form, like most device-list requests.
		AppGetSubDeviceListRequest request = new AppGetSubDeviceListRequest(devId);
		execute(new RequestTask(request, timeout));
		return true;
		
	}
	
	/**
	 * 获取分享用户列表
	 */
	public boolean getShareUserList(String devId){
		GetShareUserListRequest request = new GetShareUserListRequest(devId);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 修改设备属性
	 */
	public boolean modifyDeviceAttr(String deviceId, String deviceName, String streamUser, String streamPassword){
		ModifyDeviceAttrRequest request = new ModifyDeviceAttrRequest(deviceId, deviceName, streamUser, streamPassword);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 修改用户密码
	 */
	public boolean modifyUserPassword(String userId, String oldPass, String newPasss, boolean needEncCryptPass){
		// Old and new passwords are either both encrypted or both sent as given, never mixed.
		String sentOldPass = oldPass;
		String sentNewPass = newPasss;
		if(needEncCryptPass == true){
			sentOldPass = encryptKey(oldPass);
			sentNewPass = encryptKey(newPasss);
		}
		ModifyUserPasswordRequest request = new ModifyUserPasswordRequest(userId, sentOldPass, sentNewPass);
		execute(new RequestTask(request, timeout));
		return true;
	}
	/**
	 * 函数描述：获取指定用户Key的服务器地址
	 * 参数描述：
	 * @param     userId 用户id号
	 * @param     appName 应用名
	 * @return
	 */
	public boolean getBSAddress(String userId, String appName){
		// Clears the old server list first. Until the response arrives, connectNet finds no entry
		// for type 3.
		ServerTypeConfig.getInstance().clearServerInfos();
		// Asks for server types 3 and 4, the first values used by the push and version-check
		// requests.
		int[] serverTypes = new int[]{3, 4};
		AppGetBSAddressRequest request = new AppGetBSAddressRequest(userId, appName, serverTypes);
		// Uses a fixed 3000 ms timeout instead of the shared 10 s timeout, with first value 0.
		execute(new RequestTask(0, request, 3000, 10, 0));
		return true;
	}
	
	/**
	 * 增加子设备设备（添加门铃方式）
	 * @param gatewayId
	 * @param deviceId
	 * @param deviceTokenCode
	 * @param deviceType
	 * @return
	 */
	public boolean addSubDevice(String gatewayId,String deviceId,String deviceTokenCode,int deviceType){
		AddSubDeviceRequest request = new AddSubDeviceRequest(gatewayId,deviceId,deviceTokenCode,deviceType);
		execute(new RequestTask(request, timeout));
		return true;	
	}
	
	
	/**
	 * 函数描述：删除指定用户Id，指定设备的绑定
	 * 参数描述：
	 * @param     userId 用户id号
	 * @param     deviceId 设备id号
	 * @param     isShare 
	 * @return
	 */
	public boolean unbindSmartDevice(String userId, String deviceId, boolean isShare){
		UnbindSmartDeviceRequest request = new UnbindSmartDeviceRequest(userId, deviceId, isShare);
		// Uses the five-argument form with last value 1. unbindSmartDevice2 sends the same request
		// through the default form.
		execute(new RequestTask(3, request, timeout, 10, 1));
		return true;
	}
	
	/**
	 * 函数描述：请求绑定指定用户id、id号的设备
	 * 参数描述：
	 * @param     userName 用户名
	 * @param     devId 设备id号
	 * @param     authToken token号
	 * @param     deviceType 设备类型
	 * @return
	 */
	public boolean bindSmartDevice(String userName, String devId, boolean isShared, String authToken, int deviceType, String userId, String timeZoneInfo, String email) {
		// userName goes in the request's first position, where bindSmartDevice2 passes userId.
		BindSmartDeviceRequest request = new BindSmartDeviceRequest(userName, devId
				, isShared, authToken, deviceType, userId, timeZoneInfo, email);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 函数描述：获取设备传感器列表
	 * 参数描述：
	 * @param     userId
	 * @return
	 */
	public boolean getDevSensorList(String userId){
		GetDevSensorListRequest request = new GetDevSensorListRequest(userId);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 函数描述：用户登录
	 * 参数描述：
	 * @param     username 用户名(手机号码或电子邮箱等注册信息)
	 * @param     password 登录密码
	 * @param     osType 
	 * @return
	 */
	public boolean login(String username, String password, String osType, boolean needEncCryptPass){
		// Defaults realmNo to 0.
		return login(username, password, osType, needEncCryptPass, 0);
	}
	
	public boolean login(String username, String password, String osType, boolean needEncCryptPass, int realmNo){
		// Stored before sending, so getUserName returns it while login is pending. handleResult
		// overwrites it on success and clears it on failure.
		this.userName = username;
		LoginRequest request = new LoginRequest(username, (needEncCryptPass == true ? encryptKey(password) :  password), osType, realmNo);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 获取用户有权限的设备列表
	 */
	public boolean getUserForceDev(String userId) {
		GetUserForceDevRequest request = new GetUserForceDevRequest(userId);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 请求绑定设备
	 * @param userId
	 * @param deviceId
	 * @return
	 */
	public boolean bindSmartDevice2(String userId, String deviceId, boolean isShared, String authToken, int deviceType, String agent, String timeZoneInfo, String email) {
		BindSmartDeviceRequest request = new BindSmartDeviceRequest(userId, deviceId
				, isShared, authToken, deviceType, agent, timeZoneInfo, email);
		// Same request as bindSmartDevice, sent through the five-argument form like
		// unbindSmartDevice.
		execute(new RequestTask(3, request, timeout, 10, 1));
		return true;
	}
	
	public boolean unbindSmartDevice2(String userId, String deviceId, boolean isShare) {
		// Default task form, unlike unbindSmartDevice.
		UnbindSmartDeviceRequest request = new UnbindSmartDeviceRequest(userId, deviceId, isShare);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	
	/**
	 * 删除子设备
	 * @param gatewayId
	 * @param deviceTokenCode
	 * @return
	 */
	public boolean deleteSubDevice(String  gatewayId,String deviceTokenCode) {
		DeleteSubDeviceRequest request = new DeleteSubDeviceRequest(gatewayId,deviceTokenCode);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 测试设备绑定状态
	 */
	public boolean checkDevcieBindStatus(String userId, String devId) {
		// Default task form with the shared timeout.
		CheckDevcieBindStatusRequest request = new CheckDevcieBindStatusRequest(userId, devId);
		execute(new RequestTask(request, timeout));
		return true;
	}

	/**
	 * 测试设备注册状态
	 */
	public boolean checkDeviceRegister(String devId,String devTye) {
		CheckDeviceRegisterRequest request = new CheckDeviceRegisterRequest(devId,devTye);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 函数描述：强制解绑
	 * 参数描述：
	 * @param     uid 用户id号
	 * @return
	 */
	public boolean forceUnbindDevice(String uid){
		// Default task form with the shared timeout.
		ForceUnbindDeviceRequest request = new ForceUnbindDeviceRequest(uid);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 函数描述：推送注销
	 * 参数描述：
	 * @return
	 */
	public boolean unRegistPush(final String uid, final String userToken, final String accessId, final String token){
		// Includes sessionEx from the last successful login. It is null before any login and after
		// a failed one.
		UnRegistPushRequest request = new UnRegistPushRequest("android", uid, userToken, accessId, token, sessionEx);
		execute(new RequestTask(3, request, timeout, 10, 0));
		return true;
	}
	
	/**
	 * 场景列表	
	 */	
	public boolean getSceneTaskList(String userId,String devId) {
		GetSceneTaskListRequest request = new GetSceneTaskListRequest(userId,devId);
		execute(new RequestTask(request, timeout));
		return true;
	}
	/**
	 * 子设备报警列表获取
	 * @param deviceId
	 * @param subDevId
	 * @return
	 */
	public boolean getSubDevListRecord(String deviceId,String subDevId){
		// Default task form with the shared timeout.
		GetSubDevListRecordRequest  request = new GetSubDevListRecordRequest(deviceId, subDevId);
		execute(new RequestTask(request, timeout));
		return true;
	}
	/**
	 * 查询查询设备上报
	 * @param deviceId
	 * @return
	 */
	public boolean querySubDevReport(String deviceId){
		QuerySubDevReportRequest  request = new QuerySubDevReportRequest(deviceId);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	public boolean getSceneIfExeList(int cmdTaskId){
		// Default task form with the shared timeout.
		GetSceneIfExeListRequest request = new GetSceneIfExeListRequest(cmdTaskId);
		execute(new RequestTask(request,timeout));
		return true;
	}
	
	@Override
	public boolean onRecvCallBack(final int cmdType, final int flag,
			final String msgBody, final int passParam, final BaseResponse response) {
		
		// A null parse result returns false and nothing is dispatched. Every other result returns
		// true, whether or not it goes on to listeners.
		PlatResult result = ResultParser.parse(context,cmdType, flag, msgBody, passParam, response);
		if(result == null){
			return false;
		}
		if(!handleResult(result, msgBody)){
			return true;
		}
		// Posting moves listener callbacks onto the main looper, while the state changes in
		// handleResult have already happened on the receiving thread.
		mainHandler.post(new CallbackTask(result, msgBody) {
			@Override
			public void run() {
				dispatchResult(result);
			}
		});
		return true;
	}
	
	/**
	 * 函数描述：加密密码
	 * 参数描述：
	 * @param originKey 原始密码
	 * @return String
	 */
	public String encryptKey(String originKey){
		// A null or empty password is returned as is, without a native call. Otherwise the native
		// session encrypts it, given its length.
		if(!TextUtils.isEmpty(originKey)){
			return session.NativeGetEncCryptKey(originKey, originKey.length());
		}else{
			return originKey;
		}
	}
	public String getSessionId(){
		// String.valueOf returns the text "null" rather than null when no login has succeeded yet.
		return String.valueOf(sessionId);
	}

	public String getUserName() {
		return userName;
	}
	
	/**
	 * 请求服务器推送开关状态
	 */
	public boolean getPinPortStatus(String... DeviceIds) {
		// Any number of device ids, including none, go into a single request.
		GetPinPortStatusRequest request = new GetPinPortStatusRequest(DeviceIds);
		execute(new RequestTask(request, timeout));
		return true;
	}
	
	/**
	 * 启动心跳
	 */
	public int startHeartBeat(){
		// The heartbeat is built on the executor thread and reads sessionEx, sessionId and
		// userName when it runs. When started automatically after connect, these may still be null
		// or hold values from an earlier session.
		execute(new Runnable() {
			@Override
			public void run() {
				AppHeartRequest heartReq = new AppHeartRequest(sessionEx, sessionId, userName);
				session.NativeStartHeartBeat(heartReq.toJSON());
			}
		});
		return 0;
	}
	public int stopHeartBeat(){
		// Runs directly on the calling thread, unlike startHeartBeat. Always returns 0.
		session.NativeStopHeartBeat();
		return 0;
	}
	
}
