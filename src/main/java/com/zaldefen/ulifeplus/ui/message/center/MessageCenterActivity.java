package com.zaldefen.ulifeplus.ui.message.center;

import android.app.Activity;
import android.content.Intent;

import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.cloud.play.TFMessageActivityCM;

/**
 * Message center of one device channel: the channel's alarm events, one day at a time, each
 * opening its recording (TFMessageActivityCM reads the device and channel given here).
 */
public class MessageCenterActivity extends TFMessageActivityCM {

    public static void start(Activity activity, String uid, int channel) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        intent.putExtra(IntentExtras.EXTRA_DEVICE_ID, uid);
        intent.putExtra(IntentExtras.EXTRA_DEC_CHN, channel);
        activity.startActivity(intent);
    }
}
