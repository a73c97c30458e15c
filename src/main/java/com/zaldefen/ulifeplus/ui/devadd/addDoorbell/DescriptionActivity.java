/*
 * Shows an explanation screen titled with the set-wifi text whose one button opens
 * AddDoorbellStartActivity; no intent data is read.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

public class DescriptionActivity extends BaseActivity {
    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.set_wifi));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_description_gosbell;
    }

    /**
     * Reached through DescriptionActivity_ViewBinding, which calls it without passing the view.
     */
    @OnClick(R.id.btn_add_dev)
    public void onClick() {
        openActivity(AddDoorbellStartActivity.class);
    }
}
