/*
 * Connects the activity's annotated fields and its click method to the inflated layout. Each of
 * the six views is looked up by id and cast to its type; the required lookups throw if a view is
 * missing or has the wrong type. The scan button and the timeout link both forward clicks to the
 * activity's onClick, which switches on the view id. unbind reverses all of this and may be called
 * only once.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell.voice;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.BindStatusView;
import com.mobimax.mobicam.R;

public class AddDoorbellVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private AddDoorbellVoiceActivity target;

    @UiThread
    public AddDoorbellVoiceActivity_ViewBinding(AddDoorbellVoiceActivity target, View source) {
        this.target = target;

        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mBsvWifiStep1 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_1, "field 'mBsvWifiStep1'", BindStatusView.class);
        target.mBsvWifiStep2 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_2, "field 'mBsvWifiStep2'", BindStatusView.class);
        target.mBsvWifiStep3 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_3, "field 'mBsvWifiStep3'", BindStatusView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_lan_scan, "field 'mBtnLanScan' and method 'onClick'");
        target.mBtnLanScan = Utils.castView(view, R.id.btn_lan_scan, "field 'mBtnLanScan'", Button.class);
        lanScanView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap triggers onClick only
        // once.
        lanScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_out, "field 'mTvTimeOut' and method 'onClick'");
        target.mTvTimeOut = Utils.castView(view, R.id.tv_time_out, "field 'mTvTimeOut'", TextView.class);
        timeOutView = view;
        timeOutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Kept so unbind can detach the two click listeners; the cast fields are cleared on the
     * activity.
     */
    private View lanScanView;
    private View timeOutView;

    @Override
    public void unbind() {
        AddDoorbellVoiceActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mBsvWifiStep1 = null;
        target.mBsvWifiStep2 = null;
        target.mBsvWifiStep3 = null;
        target.mBtnLanScan = null;
        target.mTvTimeOut = null;

        // Detaching the listeners stops them from holding the activity after unbind.
        lanScanView.setOnClickListener(null);
        lanScanView = null;
        timeOutView.setOnClickListener(null);
        timeOutView = null;
    }
}
