package com.zaldefen.ulifeplus.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sdk.push.core.client.entity.PushInfo;
import sdk.push.core.client.receiver.PushReceiverBase;

public class PushReceiversTest extends AppTest {

	@Test
	public void explore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		login("u@x.com", "pw123456");
		bound("D1", 1, "Door");
		PrefsUtil.put(PrefsUtil.PrefKey.NOTIFICATION_SWITCH, false);
		PushInfo info = new PushInfo();
		info.uid = "D1";
		info.alarmType = 22;
		info.timestamp = "" + System.currentTimeMillis() / 1000;
		PushReceiverBase.deliver(app, info);
		AppHost.run(200);
		Intent i = shadowOf(app).getNextStartedActivity();
		System.out.println("started " + i);
		System.out.println(shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getAllNotifications());
	}
}
