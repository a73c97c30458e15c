// Stand-in for the JPush client: the base of the app's push receiver. deliver() sends a message as the push service would; onReceive reads it back and calls the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import a.b.a.c.b_2;
import a.b.a.c.c_2;
import a.b.a.c.e_2;
import a.b.a.c.g;

public abstract class d_2 extends BroadcastReceiver {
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
				c_2 message = new c_2();
				message.message = intent.getStringExtra(EXTRA_MESSAGE);
				message.extra = intent.getStringExtra(EXTRA_EXTRA);
				a(context, message);
				break;
			case KIND_COMMAND:
				b_2 cmd = new b_2();
				cmd.cmd = intent.getIntExtra(EXTRA_CMD, 0);
				cmd.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
				cmd.msg = intent.getStringExtra(EXTRA_MSG);
				a(context, cmd);
				break;
			case KIND_CONNECTED:
				a(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
				break;
			case KIND_REGISTER:
				a(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
				break;
			case KIND_MULTI_ACTION:
				a(context, intent);
				break;
			case KIND_NOTIFY_ARRIVED:
				b(context, notification(intent));
				break;
			case KIND_NOTIFY_DISMISSED:
				c(context, notification(intent));
				break;
			case KIND_NOTIFY_OPENED:
				d(context, notification(intent));
				break;
			case KIND_TAG:
				a(context, operation(intent));
				break;
			case KIND_CHECK_TAG:
				b(context, operation(intent));
				break;
			case KIND_ALIAS:
				c(context, operation(intent));
				break;
			case KIND_MOBILE:
				d(context, operation(intent));
				break;
		}
	}

	private static g notification(Intent intent) {
		g n = new g();
		n.title = intent.getStringExtra(EXTRA_TITLE);
		n.content = intent.getStringExtra(EXTRA_CONTENT);
		n.h = intent.getStringExtra(EXTRA_EXTRAS);
		return n;
	}

	private static e_2 operation(Intent intent) {
		e_2 op = new e_2();
		op.sequence = intent.getIntExtra(EXTRA_SEQUENCE, 0);
		op.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		return op;
	}

	/** a custom message arrived */
	public void a(Context context, c_2 message) {
	}

	/** a command finished */
	public void a(Context context, b_2 cmdMessage) {
	}

	/** the connection to the push service came up or went down */
	public void a(Context context, boolean isConnected) {
	}

	/** the device got its registration id */
	public void a(Context context, String registrationId) {
	}

	/** a button of a notification was tapped */
	public void a(Context context, Intent intent) {
	}

	/** a notification arrived, was dismissed, was opened */
	public void b(Context context, g notification) {
	}

	public void c(Context context, g notification) {
	}

	public void d(Context context, g notification) {
	}

	/** results of tag, tag check, alias and mobile-number operations */
	public void a(Context context, e_2 message) {
	}

	public void b(Context context, e_2 message) {
	}

	public void c(Context context, e_2 message) {
	}

	public void d(Context context, e_2 message) {
	}
}
