/*
 * Shows re-binding instructions in which two placeholder characters of the tip string are drawn as
 * icons, and sends the user on to AddDoorbellGuideActivity from its button.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

public class ForceUnBindActivity extends BaseActivity {
    @BindView(R.id.tv_tip1)
    TextView tv_tip1;

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 用图标替换提示文案中的 ! 和 ? 占位符
        String tip = getString(R.string.rebind_tip1_targa);
        // The string must contain both "!" and "?"; indexOf gives -1 for a missing one, and
        // setSpan would then be handed a negative start.
        int signalIndex = tip.indexOf("!");
        int voiceIndex = tip.indexOf("?");

        ImageSpan imageSpan = new ImageSpan(this,R.drawable.wifi_signal);

        ImageSpan voiceSpan = new ImageSpan(this, R.drawable.ic_door_voice);
        SpannableString ss = new SpannableString(tip);

        // Each span covers exactly its one placeholder character; for "Tap ! then ?" the signal
        // icon spans 4 to 5 and the voice icon 11 to 12.
        ss.setSpan(imageSpan, signalIndex, signalIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(voiceSpan, voiceIndex, voiceIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_tip1.setText(ss);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_force_unbind;
    }

    @OnClick(R.id.btn_add_dev)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_dev:
                openActivity(AddDoorbellGuideActivity.class);
                break;
        }
    }
}
