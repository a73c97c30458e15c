// Stand-in for the JPush client: the base of the app's push receiver. deliver() sends a message as the push service would; onReceive reads it back and calls the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
	/** the action the app's receiver listens for */
	public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
	public static final String EXTRA_KIND = "kind";
	public static final String KIND_MESSAGE = "message", KIND_COMMAND = "command", KIND_CONNECTED = "connected",
			KIND_REGISTER = "register", KIND_MULTI_ACTION = "multi_action", KIND_NOTIFY_ARRIVED = "notify_arrived",
			KIND_NOTIFY_DISMISSED = "notify_dismissed", KIND_NOTIFY_OPENED = "notify_opened", KIND_TAG = "tag",
			KIND_CHECK_TAG = "check_tag", KIND_ALIAS = "alias", KIND_MOBILE = "mobile";
	/** extras: message/extra (custom message); title/content/extras (notification); cmd/error_code/msg;
	 * connected; registration_id; sequence/error_code (operations). A multi-action click keeps its own. */
	public static final String EXTRA_MESSAGE = "message", EXTRA_EXTRA = "extra", EXTRA_TITLE = "title",
			EXTRA_CONTENT = "content", EXTRA_EXTRAS = "extras", EXTRA_CMD = "cmd", EXTRA_ERROR_CODE = "error_code",
			EXTRA_MSG = "msg", EXTRA_CONNECTED = "connected", EXTRA_REGISTRATION_ID = "registration_id",
			EXTRA_SEQUENCE = "sequence";

	/** Sends a message of the given kind to this app's push receiver. */
	public static void deliver(Context context, String kind, Bundle extras) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		if (extras != null) intent.putExtras(extras);
		intent.putExtra(EXTRA_KIND, kind);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION.equals(intent.getAction())) return;
		String kind = String.valueOf(intent.getStringExtra(EXTRA_KIND));
		switch (kind) {
			case KIND_MESSAGE:
				CustomMessage message = new CustomMessage();
				message.message = intent.getStringExtra(EXTRA_MESSAGE);
				message.extra = intent.getStringExtra(EXTRA_EXTRA);
				onMessage(context, message);
				break;
			case KIND_COMMAND:
				CmdMessage cmd = new CmdMessage();
				cmd.cmd = intent.getIntExtra(EXTRA_CMD, 0);
				cmd.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
				cmd.msg = intent.getStringExtra(EXTRA_MSG);
				onCommandResult(context, cmd);
				break;
			case KIND_CONNECTED:
				onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
				break;
			case KIND_REGISTER:
				onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
				break;
			case KIND_MULTI_ACTION:
				onMultiActionClicked(context, intent);
				break;
			case KIND_NOTIFY_ARRIVED:
				onNotifyMessageArrived(context, notification(intent));
				break;
			case KIND_NOTIFY_DISMISSED:
				onNotifyMessageDismiss(context, notification(intent));
				break;
			case KIND_NOTIFY_OPENED:
				onNotifyMessageOpened(context, notification(intent));
				break;
			case KIND_TAG:
				onTagOperatorResult(context, operation(intent));
				break;
			case KIND_CHECK_TAG:
				onCheckTagOperatorResult(context, operation(intent));
				break;
			case KIND_ALIAS:
				onAliasOperatorResult(context, operation(intent));
				break;
			case KIND_MOBILE:
				onMobileNumberOperatorResult(context, operation(intent));
				break;
		}
	}

	private static NotificationMessage notification(Intent intent) {
		NotificationMessage n = new NotificationMessage();
		n.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
		n.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
		n.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
		return n;
	}

	private static JPushMessage operation(Intent intent) {
		JPushMessage op = new JPushMessage();
		op.sequence = intent.getIntExtra(EXTRA_SEQUENCE, 0);
		op.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		return op;
	}

	/** a custom message arrived */
	public void onMessage(Context context, CustomMessage message) {
	}

	/** a command finished */
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
	}

	/** the connection to the push service came up or went down */
	public void onConnected(Context context, boolean isConnected) {
	}

	/** the device got its registration id */
	public void onRegister(Context context, String registrationId) {
	}

	/** a button of a notification was tapped */
	public void onMultiActionClicked(Context context, Intent intent) {
	}

	/** a notification arrived, was dismissed, was opened */
	public void onNotifyMessageArrived(Context context, NotificationMessage notification) {
	}

	public void onNotifyMessageDismiss(Context context, NotificationMessage notification) {
	}

	public void onNotifyMessageOpened(Context context, NotificationMessage notification) {
	}

	/** results of tag, tag check, alias and mobile-number operations */
	public void onTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onAliasOperatorResult(Context context, JPushMessage message) {
	}

	public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
	}
}
