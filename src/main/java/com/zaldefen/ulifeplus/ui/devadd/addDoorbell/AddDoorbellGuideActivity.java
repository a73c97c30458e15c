/*
 * Shows the first step of adding a doorbell. The main button continues to AddDoorbellWifiActivity,
 * and the second button opens a help dialog whose text carries an inline icon.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

public class AddDoorbellGuideActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.add_doorbell_guide;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.add_dev_ap_add_dev));
    }

    void showTipDialog() {
        // The dialog is built on first use and then reused, so its view and listener are set up
        // once and later calls only show it.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Dialog_FS);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View dialogViewApAddDevNotice = View.inflate(this, R.layout.dialog_ap_add_dev_notice_gosbell, null);
            TextView tvAddDevApTip = (TextView) dialogViewApAddDevNotice.findViewById(R.id.tv_add_dev_ap_tip);
            String string = getString(R.string.add_dev_ap_start_add_notice_1);
            // The first '!' in the notice string is replaced by the door-level icon.
            int index = string.indexOf("!");
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_door_level);
            SpannableString span = new SpannableString(string);
            span.setSpan(imageSpan, index, index + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAddDevApTip.setText(span);
            dialog.setContentView(dialogViewApAddDevNotice);

            dialogViewApAddDevNotice.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Butter Knife routes both buttons here; any other id is ignored.
     */
    @OnClick({R.id.btn_add_dev, R.id.btn_add_dev_no_hear})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_dev:
                openActivity(AddDoorbellWifiActivity.class);
                break;
            case R.id.btn_add_dev_no_hear:
                showTipDialog();
                break;
        }
    }
}
