package com.zaldefen.ulifeplus.ui.cloud.pay;

import android.content.Intent;

import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.manager.PushStore;

/**
 * The order screen opened from a cloud service notice (expiring or expired); the notice is marked
 * read, as the alarm detail screen marks its alarm.
 */
public class PackageOrderActivityCM extends PackageOrderActivity {

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("EXTRA_PUSH_MSG");
        if (pushMessage != null && !pushMessage.isRead && PushStore.getInstance() != null) {
            pushMessage.isRead = true;
            PushStore.getInstance().updateMessage(pushMessage, false);
        }
    }
}
