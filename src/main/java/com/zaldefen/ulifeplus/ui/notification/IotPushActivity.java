/*
 * Shows one IoT sensor alarm that arrives as a serialized PushMessage: handleIntent reads it, and
 * initView either fills the texts or closes the screen when it is absent. After that, an unread
 * message is marked read in the push store.
 */
package com.zaldefen.ulifeplus.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.util.AlarmUtils;
import com.mobimax.mobicam.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A sensor (IoT) alarm opened from its notification: the alarm, the sensor's name, the device it is
 * paired with and the time. Opening it marks the message read.
 */
public class IotPushActivity extends BaseActivity {
    private PushMessage pushMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iot_push;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The message is null when the extra is missing.
        pushMessage = (PushMessage) intent.getSerializableExtra("EXTRA_PUSH_MSG");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.notice);
        // With no message the screen finishes before any of its fields is read.
        if (pushMessage == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_msgType)).setText(AlarmUtils.getAlarmText(this, pushMessage.alarmType));
        ((TextView) findViewById(R.id.tv_iot_detail)).setText(pushMessage.detail);
        ((TextView) findViewById(R.id.tv_msgFrom)).setText(String.format(getString(R.string.come_from), pushMessage.name));
        ((TextView) findViewById(R.id.tv_msgTime)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pushMessage.tsDisplay)));
        // The store may be null, and then the message stays unread. Only an unread message is
        // written back, so reopening a read one sends no update.
        PushStore store = PushStore.getInstance();
        if (!pushMessage.isRead && store != null) {
            pushMessage.isRead = true;
            store.updateMessage(pushMessage, false);
        }
    }
}
