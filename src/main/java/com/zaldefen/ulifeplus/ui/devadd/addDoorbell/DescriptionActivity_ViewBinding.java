/*
 * Wires the btn_add_dev click to DescriptionActivity.onClick and undoes it on unbind. No view is
 * stored in the activity; the binding keeps the button only so unbind can remove its listener.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class DescriptionActivity_ViewBinding implements Unbinder {
    private DescriptionActivity target;

    private View viewBtnAddDev;

    @UiThread
    public DescriptionActivity_ViewBinding(final DescriptionActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no btn_add_dev; the description names the method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.btn_add_dev, "method 'onClick'");
        viewBtnAddDev = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DescriptionActivity target = this.target;
        // Guards against unbinding twice, which would otherwise touch a nulled view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        viewBtnAddDev.setOnClickListener(null);
        viewBtnAddDev = null;
    }
}
