/*
 * Watches Wi-Fi and connectivity broadcasts and posts MessageEvent.NotifyNet(1) on the default
 * EventBus when a network is connected. Wi-Fi on/off changes are only logged. The three action
 * checks are separate ifs, but an intent carries one action, so at most one branch runs. Losing a
 * connection posts nothing.
 */
package com.zaldefen.ulifeplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.zaldefen.ulifeplus.events.MessageEvent;

import app.debug.log.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Protected, so a subclass can change the log tag.
	 */
	protected String tag = "NetBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(tag, "onReceive >>> intent.getAction()=" + intent.getAction());

		// 监听wifi的打开与关闭，与wifi的连接无关
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// Defaults to 0 when the extra is absent, and is used only for logging.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Logger.debug(tag, "wifiState:" + wifiState);
		}
		// 监听wifi的连接状态即是否连上了一个有效无线路由
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				//获取联网状态的NetWorkInfo对象
				NetworkInfo.State state = networkInfo.getState();
				//判断网络是否已经连接
				boolean isConnected = state == NetworkInfo.State.CONNECTED;
				if (isConnected) {
					// Only the connected state posts. Connecting, disconnecting and other states
					// are ignored.
					EventBus.getDefault().post(new MessageEvent.NotifyNet(1));
				}
			}
		}
		// 监听网络连接，包括wifi和移动数据
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The Wi-Fi key is used on a connectivity intent, which works because both
			// EXTRA_NETWORK_INFO constants are the same "networkInfo" string.
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != networkInfo) {
				//获取联网状态的NetworkInfo对象
				//获取的State对象则代表着连接成功与否等状态
				NetworkInfo.State state = networkInfo.getState();
				//判断网络是否已经连接
				boolean isConnected = NetworkInfo.State.CONNECTED == state;
				if (isConnected) {
					if (networkInfo.isAvailable()) {
						// Other connected network types post no event.
						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
								|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							EventBus.getDefault().post(new MessageEvent.NotifyNet(1));
						}
					}
				}
			}
		}
	}
}
