/*
 * Shows the app's version on the about layout. initView reads versionName for this package from
 * the PackageManager and writes it after the version label.
 */
package com.zaldefen.ulifeplus.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

/**
 * About: the app's name and version.
 */
public class AboutActivityCM extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stays empty if the lookup fails, so the label then shows only the version prefix.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version) + versionName);
    }
}
