/*
 * Looks up the three @BindView views of AddDoorbellChildActivity in the given root view and
 * assigns them, failing if any id is missing or has the wrong type. unbind sets the same fields
 * back to null. nameInput is not bound here; the activity sets it itself.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.BindStatusView;
import com.mobimax.mobicam.R;

public class AddDoorbellChildActivity_ViewBinding implements Unbinder {
    private AddDoorbellChildActivity target;

    @UiThread
    public AddDoorbellChildActivity_ViewBinding(AddDoorbellChildActivity target, View source) {
        this.target = target;

        target.mIvDes = Utils.findRequiredViewAsType(source, R.id.iv_des, "field 'mIvDes'", ImageView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.bsv_wifi_step = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step, "field 'bsv_wifi_step'", BindStatusView.class);
    }

    @Override
    public void unbind() {
        AddDoorbellChildActivity target = this.target;
        // target is cleared by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvDes = null;
        target.mTvDes = null;
        target.bsv_wifi_step = null;
    }

}
