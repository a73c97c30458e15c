// Stand-in for the maker's push SDK: the base of the app's alarm receiver. deliver() broadcasts an alarm as the SDK would; onReceive reads it back into a PushInfo for onAlarmReceived.
package sdk.push.core.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.push.core.client.entity.PushInfo;
import sdk.push.core.common.type.PushType;

public abstract class PushReceiverBase extends BroadcastReceiver {
	/** the action the app's receiver listens for */
	public static final String ACTION_ALARM = "sdk.push.core.action.ALARM";

	public static void deliver(Context context, PushInfo info) {
		Intent intent = new Intent(ACTION_ALARM).setPackage(context.getPackageName());
		intent.putExtra("uid", info.uid);
		intent.putExtra("alarmType", info.alarmType);
		intent.putExtra("url", info.url);
		intent.putExtra("timestamp", info.timestamp);
		intent.putExtra("channel", info.channel);
		intent.putExtra("pushType", (info.pushType == null ? PushType.SERVER : info.pushType).name());
		intent.putExtra("humitureValue", info.humitureValue);
		context.sendBroadcast(intent);
	}

	public void onAlarmReceived(Context context, PushInfo pushInfo) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_ALARM.equals(intent.getAction())) return;
		PushInfo info = new PushInfo();
		info.uid = intent.getStringExtra("uid");
		info.alarmType = intent.getIntExtra("alarmType", 0);
		info.url = intent.getStringExtra("url");
		info.timestamp = intent.getStringExtra("timestamp");
		info.channel = intent.getIntExtra("channel", 0);
		String type = intent.getStringExtra("pushType");
		info.pushType = type == null ? PushType.SERVER : PushType.valueOf(type);
		info.humitureValue = intent.getDoubleExtra("humitureValue", 0);
		onAlarmReceived(context, info);
	}
}
