package com.zaldefen.ulifeplus.ui.main;

import android.app.Activity;
import android.content.Intent;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

/**
 * The experience center (its menu row is hidden): a page that invites the user to try the demo
 * devices.
 */
public class ExperienceActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ExperienceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience;
    }
}
