/*
 * Callback through which a platform request result reaches a listener.
 */
package app.platform.client.view;

import com.gos.platform.api.result.PlatResult;

/**
 * 功能描述：平台请求结果监听，PlatformClient 在主线程回调
 */
public interface PlayView {
	void onPlatResult(PlatResult result);
}
