// Stand-in for the platform's native network library (JNI): carries requests to the in-process SimPlatform and its replies back.
package com.gos.platform.api.jni;

import com.gos.platform.api.response.BaseResponse;
import com.gos.sim.SimPlatform;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformSession {
	private static final PlatformSession session = new PlatformSession();
	/** the session key from the BS reply, installed with NativeSetKey on connect */
	public String cryptKey;
	private final Map<String, OnRecvCallback> callbacks = new ConcurrentHashMap<String, OnRecvCallback>();

	public interface OnRecvCallback {
		boolean onRecvCallBack(int cmdType, int flag, String msgBody, int passParam, BaseResponse response);
	}

	public static void NativeNetInit(String cryptKey) {
		SimPlatform.get().setAppKey(cryptKey);
	}

	public static PlatformSession getSession() {
		return session;
	}

	/** One callback per key: registering again under a key replaces the earlier one. */
	public void addOnRecvCallback(String key, OnRecvCallback callback) {
		callbacks.put(key, callback);
	}

	public void NativeSetKey(String key, int length) {
		SimPlatform.get().setSessionKey(key.substring(0, length));
	}

	public void NativeNetConnect(String ip, int port, int netId) {
		SimPlatform.get().connect(ip, port, netId);
	}

	public void NativeNetClose(int netId) {
		SimPlatform.get().close(netId);
	}

	/** The password, encrypted with the key given to NativeNetInit; the platform decrypts it. */
	public String NativeGetEncCryptKey(String password, int length) {
		byte[] data = SimPlatform.crypt(password.substring(0, length).getBytes(StandardCharsets.UTF_8));
		return SimPlatform.ENC_PREFIX + Base64.getEncoder().encodeToString(data);
	}

	public void NativeStartHeartBeat(String json) {
		SimPlatform.get().heartbeat(json);
	}

	public void NativeStopHeartBeat() {
		SimPlatform.get().heartbeat(null);
	}

	/** Sends a request to the server of netType (0 BS, 3 session, 4 upgrade); the reply comes back through the callbacks. */
	public void NativeSendRequest(int netType, String ip, int port, String json, int timeout, int flag, int passParam) {
		SimPlatform.get().send(netType, ip, port, json, flag, passParam);
	}

	/** Hands a received message to every registered callback (called on the receiving thread). */
	public void dispatch(int cmdType, int flag, String msgBody, int passParam) {
		for (OnRecvCallback callback : callbacks.values()) {
			callback.onRecvCallBack(cmdType, flag, msgBody, passParam, new BaseResponse());
		}
	}
}
