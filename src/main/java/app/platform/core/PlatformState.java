/*
 * Keeps in a volatile static field the wall-clock time of the latest successful login.
 */
package app.platform.core;

/**
 * 功能描述：平台会话状态，登录成功时由 PlatformClient 更新
 */
public final class PlatformState {
	private static volatile long loginTime;

	private PlatformState(){}

	/** 记录最近一次登录成功的时间 */
	public static void onLoginSuccess(){
		loginTime = System.currentTimeMillis();
	}
}
