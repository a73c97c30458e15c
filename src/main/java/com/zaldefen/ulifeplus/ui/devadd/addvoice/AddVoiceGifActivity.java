package com.zaldefen.ulifeplus.ui.devadd.addvoice;

import android.app.Activity;
import android.content.Intent;

import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.ui.devadd.addDoorbell.AddDoorbellGuideActivity;

/**
 * The doorbell adding guide (press until the prompt sounds, then the Wi-Fi step), opened when a
 * doorbell has to be set up again. The add type goes to AddDeviceInfo for the steps that follow.
 */
public class AddVoiceGifActivity extends AddDoorbellGuideActivity {

    public static void start(Activity activity, int addType) {
        AddDeviceInfo.getInfo().addType = addType;
        activity.startActivity(new Intent(activity, AddVoiceGifActivity.class));
    }
}
