/*
 * Collects feedback text and, when it is not empty, hands it to a chooser of apps that accept
 * plain text, with the app name and the feedback label as the subject.
 */
package com.zaldefen.ulifeplus.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.mobimax.mobicam.R;

/**
 * Feedback: the text the user writes is handed to an app of their choice (mail, messages…) to send.
 */
public class FeedbackActivityCM extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final EditText etFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isAnyEmpty reports the field empty, a toast asks for it and no chooser
                // opens.
                if (AppUtil.isAnyEmpty(etFeedback)) {
                    showToast(R.string.fill_in_all_fields);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback))
                        .putExtra(Intent.EXTRA_TEXT, AppUtil.getText(etFeedback));
                // The chooser lets the user pick a sending app each time instead of going to a
                // stored default.
                startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
            }
        });
    }
}
