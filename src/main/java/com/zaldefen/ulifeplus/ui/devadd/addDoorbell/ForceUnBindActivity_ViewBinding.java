/*
 * Fills ForceUnBindActivity's tip text field and routes the btn_add_dev click to its onClick,
 * passing the clicked view so the switch there can match the id. unbind clears both and throws if
 * called twice.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class ForceUnBindActivity_ViewBinding implements Unbinder {
    private ForceUnBindActivity target;

    private View viewBtnAddDev;

    @UiThread
    public ForceUnBindActivity_ViewBinding(final ForceUnBindActivity target, View source) {
        this.target = target;

        View view;
        // The empty description only affects the message of the exception thrown when tv_tip1 is
        // missing or of another type.
        target.tv_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_dev, "method 'onClick'");
        viewBtnAddDev = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ForceUnBindActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_tip1 = null;

        // Detaching the listener drops the last reference from the button back to the activity.
        viewBtnAddDev.setOnClickListener(null);
        viewBtnAddDev = null;
    }
}
