/*
 * Shows update progress in a themed dialog whose views come from the view_update_progress layout;
 * setProgress keeps the bar and the percentage text in step.
 */
package com.zaldefen.ulifeplus.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobimax.mobicam.R;

/**
 * Firmware update progress: a bar with its percentage and a cancel button under a divider
 * (view_line).
 */
public class UpdateProgressDialog extends Dialog {
    private final ProgressBar mProgressBar;
    private final TextView mPercent;

    public UpdateProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_update_progress);
        mProgressBar = findViewById(R.id.pb_update_progress);
        mPercent = findViewById(R.id.tv_update_progress);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.btn_cancel_update).setOnClickListener(listener);
    }

    public void setProgress(int value, int max) {
        mProgressBar.setMax(max);
        mProgressBar.setProgress(value);
        // The percentage uses integer math and truncates: 45 of 180 gives 25%, and 1 of 3 gives
        // 33%.
        mPercent.setText(value * 100 / max + "%");
    }

    public int getProgress() {
        // Reads the value back from the bar, which keeps progress between 0 and its max.
        return mProgressBar.getProgress();
    }
}
