/*
 * Looks up and casts SetWifiActivity's recycler view, right text and title into its fields, and
 * nulls them on unbind. Unlike the other bindings it sets no click listener, since SetWifiActivity
 * attaches the right text's listener itself in initView.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class SetWifiActivity_ViewBinding implements Unbinder {
    private SetWifiActivity target;

    @UiThread
    public SetWifiActivity_ViewBinding(SetWifiActivity target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightText'", TextView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetWifiActivity target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mRightText = null;
        target.mTextTitle = null;
    }
}
