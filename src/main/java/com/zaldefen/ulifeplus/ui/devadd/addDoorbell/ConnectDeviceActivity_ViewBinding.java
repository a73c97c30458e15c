/*
 * Binds ConnectDeviceActivity's text and row views from the inflated layout and routes clicks on
 * both to its onViewClicked. The constructor looks up each required view, casts it into the
 * activity field and keeps its own reference so unbind can detach the listener later. unbind
 * clears the fields and listeners and may run only once per binding.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
    private ConnectDeviceActivity target;

    private View viewApWifiTv;
    private View viewApWifiLayout;

    @UiThread
    public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent from the layout, so
        // a layout that drops the view fails at bind time.
        view = Utils.findRequiredView(source, R.id.ap_wifi_tv, "field 'mApWifiTv' and method 'onViewClicked'");
        target.mApWifiTv = Utils.castView(view, R.id.ap_wifi_tv, "field 'mApWifiTv'", TextView.class);
        viewApWifiTv = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_wifi_layout, "field 'mApWifiLayout' and method 'onViewClicked'");
        target.mApWifiLayout = Utils.castView(view, R.id.ap_wifi_layout, "field 'mApWifiLayout'", RelativeLayout.class);
        viewApWifiLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ConnectDeviceActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mApWifiTv = null;
        target.mApWifiLayout = null;

        // Listeners are removed so the views no longer hold a reference back to the activity after
        // unbinding.
        viewApWifiTv.setOnClickListener(null);
        viewApWifiTv = null;
        viewApWifiLayout.setOnClickListener(null);
        viewApWifiLayout = null;
    }
}
