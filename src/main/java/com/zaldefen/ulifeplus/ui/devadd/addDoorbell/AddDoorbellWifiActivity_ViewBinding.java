/*
 * Binds the views of AddDoorbellWifiActivity into its fields and routes its three clickable views
 * to the activity's onClick. The activity's initView dereferences these fields, so the constructor
 * must run before it. Views that are both a field and a click target are found with
 * findRequiredView and then typed with castView. The view is kept so a listener can be set on it.
 * Views that are only fields use findRequiredViewAsType, which does the lookup and type check in
 * one call.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class AddDoorbellWifiActivity_ViewBinding implements Unbinder {
    private AddDoorbellWifiActivity target;

    private View viewBackImg;
    private View viewWifiSsid;
    private View viewNextStep;

    @UiThread
    public AddDoorbellWifiActivity_ViewBinding(final AddDoorbellWifiActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing id
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        // castView checks the found view against ImageView and reports the field name in the error
        // if the type differs.
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        viewBackImg = view;
        // The debouncing listener drops rapid repeated taps, so one burst of taps produces one
        // onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These five views are bound as fields only and get no click listener.
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
        target.mCboxShowPwd = Utils.findRequiredViewAsType(source, R.id.cbox_showPwd, "field 'mCboxShowPwd'", CheckBox.class);
        target.mEtWifiPsw = Utils.findRequiredViewAsType(source, R.id.et_wifi_psw, "field 'mEtWifiPsw'", EditText.class);
        target.mEtWifiSsid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'mEtWifiSsid'", EditText.class);
        // Tapping the SSID label opens the system Wi-Fi settings through the activity's onClick.
        view = Utils.findRequiredView(source, R.id.tv_wifi_ssid, "field 'tv_wifi_ssid' and method 'onClick'");
        target.tv_wifi_ssid = Utils.castView(view, R.id.tv_wifi_ssid, "field 'tv_wifi_ssid'", TextView.class);
        viewWifiSsid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_wifi_notice = Utils.findRequiredViewAsType(source, R.id.tv_wifi_notice, "field 'tv_wifi_notice'", TextView.class);
        // The next button is kept in a field because the activity enables and disables it
        // according to the SSID.
        view = Utils.findRequiredView(source, R.id.btn_add_dev_next_step, "field 'btn_add_dev_next_step' and method 'onClick'");
        target.btn_add_dev_next_step = Utils.castView(view, R.id.btn_add_dev_next_step, "field 'btn_add_dev_next_step'", Button.class);
        viewNextStep = view;
        // The same onClick handles all three views and tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
