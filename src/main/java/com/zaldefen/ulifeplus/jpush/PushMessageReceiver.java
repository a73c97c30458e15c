/*
 * Receives JPush callbacks, records the registration ID as the app's push token, and turns
 * notification extras into stored push messages. On arrival, the extras go through
 * parsePushMessage into a PushInfo, are converted by AppUtil.toPushMessage and are saved in
 * PushStore. On open, the store is queried by uid and timestamp, and the first match, or a freshly
 * saved message, is shown in NotificationDetailActivityCM. The remaining callbacks only log or
 * pass to the superclass.
 */
package com.zaldefen.ulifeplus.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.ui.notification.NotificationDetailActivityCM;

import app.debug.log.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.push.core.client.entity.PushInfo;
import sdk.push.core.common.type.PushType;

public class PushMessageReceiver extends JPushMessageReceiver {

	@Override
	public void onMessage(Context context, CustomMessage message) {
		Logger.debug("PushMessageReceiver", "[onMessage] " + message);
		handleMessage(context, message);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		Logger.debug("PushMessageReceiver", "[onCommandResult] " + cmdMessage);
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
		Logger.debug("PushMessageReceiver", "[onConnected] " + isConnected);
	}

	@Override
	public void onRegister(Context context, String registrationID) {
		Logger.debug("PushMessageReceiver", "[onRegister] " + registrationID);
		if (!TextUtils.isEmpty(registrationID)) {
			// Channel 3 with a non-empty token is what makes UlifePushMsgBroadReceiver drop
			// SERVER-type alarms. An empty registration ID leaves the previous channel and token
			// untouched.
			AppSettings.pushChannel = 3;
			AppSettings.pushToken = registrationID;
			AppSettings.getInstance().registerPushToken(3, registrationID);
			PrefsUtil.put("PUSH_TOKEN_JPUSH", registrationID);
		}
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage message) {
		super.onTagOperatorResult(context, message);
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		Logger.debug("PushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");
		Bundle bundle = intent.getExtras();
		// The extra string picks the button, and the three known values only produce log lines.
		String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
		//开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
		if (nActionExtra == null) {
			Logger.debug("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
			return;
		}
		if ("my_extra1".equals(nActionExtra)) {
			Logger.debug("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
		} else if ("my_extra2".equals(nActionExtra)) {
			Logger.debug("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
		} else if ("my_extra3".equals(nActionExtra)) {
			Logger.debug("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
		} else {
			Logger.debug("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
		}
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
		super.onCheckTagOperatorResult(context, message);
	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage notification) {
		super.onNotifyMessageArrived(context, notification);
		Logger.debug("PushMessageReceiver", "[onNotifyMessageArrived] " + notification);
		try {
			// parsePushMessage returns null on a JSON error, and nothing is saved then. A
			// NullPointerException from missing nested objects, or a Gson syntax error, lands in
			// the catch below instead.
			PushInfo pushInfo = parsePushMessage(notification.notificationExtras);
			PushStore store = PushStore.getInstance();
			Logger.debug("PushMessageReceiver", "[onNotifyMessageArrived] 11");
			if (pushInfo != null && store != null) {
				Logger.debug("PushMessageReceiver", "[onNotifyMessageArrived] 22");
				PushMessage pushMsg = AppUtil.toPushMessage(pushInfo, null);
				store.save(pushMsg);
				Logger.debug("PushMessageReceiver", "[onNotifyMessageArrived] 33");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("PushMessageReceiver", "[onNotifyMessageArrived] 44," + e.getLocalizedMessage());
		}
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage message) {
		super.onAliasOperatorResult(context, message);
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage notification) {
		Logger.debug("PushMessageReceiver", "[onNotifyMessageDismiss] " + notification);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
		super.onMobileNumberOperatorResult(context, message);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage notification) {
		Logger.debug("PushMessageReceiver", "[onNotifyMessageOpened] " + notification);
		try {
			PushInfo pushInfo = parsePushMessage(notification.notificationExtras);
			PushStore store = PushStore.getInstance();
			Logger.debug("PushMessageReceiver", "[onNotifyMessageOpened] 11");
			// A null pushInfo throws here and is swallowed by the Throwable catch, so nothing
			// opens. An empty timestamp also opens nothing.
			if (!TextUtils.isEmpty(pushInfo.timestamp)) {
				Logger.debug("PushMessageReceiver", "[onNotifyMessageOpened] 22");
				// The timestamp is in seconds and is scaled to milliseconds, the same scaling
				// UlifePushMsgBroadReceiver applies to tsDisplay: "1600000000" becomes
				// 1600000000000. A non-numeric value throws and nothing opens.
				List<PushMessage> detailList = store.query(pushInfo.uid, Long.parseLong(pushInfo.timestamp) * 1000);
				if (detailList != null && detailList.size() > 0) {
					Logger.debug("PushMessageReceiver", "[onNotifyMessageOpened] 33");
					Intent intent = new Intent(context, NotificationDetailActivityCM.class);
					intent.putExtra("EXTRA_PUSH_MSG", detailList.get(0));
					// NEW_TASK is needed because the activity is started from a receiver context,
					// not from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// No stored match, for example because the arrival callback failed, so the
					// message is built and saved here before being shown.
					Logger.debug("PushMessageReceiver", "[onNotifyMessageOpened] 44");
					PushMessage pushMsg = AppUtil.toPushMessage(pushInfo, null);
					store.save(pushMsg);
					Intent intent = new Intent(context, NotificationDetailActivityCM.class);
					intent.putExtra("EXTRA_PUSH_MSG", pushMsg);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void handleMessage(Context context, CustomMessage message) {
	}

	// Field names are the JSON keys Gson reads, so they keep their short form.
	static class PushEnvelope {
		/**
		 * The string under "data" has the shape {"a":{"a":{...payload...}}}, and each level maps
		 * onto one of these classes.
		 */
		PushData a;
	}

	static class PushData {
		PushPayload a;
	}

	/**
	 * a is the uid, b the url, c the timestamp in seconds as text, d the alarm type and e the
	 * channel, as copied in parsePushMessage.
	 */
	static class PushPayload {
		String a;
		String b;
		String c;
		int d;
		int e;
	}

	/**
	 * The input is a JSON object whose "data" member holds the nested JSON as a string. Only
	 * JSONException, from a malformed outer object or a missing "data", is turned into null.
	 * Missing nested objects and Gson parse errors propagate to the caller.
	 */
	static PushInfo parsePushMessage(String message) {
		try {
			String jsonString = new JSONObject(message).getString("data");
			Gson gson = new Gson();
			PushEnvelope envelope = gson.fromJson(jsonString, PushEnvelope.class);
			PushInfo pushInfo = new PushInfo();

			pushInfo.uid = envelope.a.a.a;
			pushInfo.alarmType = envelope.a.a.d;
			pushInfo.url = envelope.a.a.b;
			pushInfo.timestamp = envelope.a.a.c;
			pushInfo.channel = envelope.a.a.e;
			// Marks the source so downstream code can tell JPush alarms from FCM or SERVER ones.
			pushInfo.pushType = PushType.JPUSH;

			return pushInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
