/*
 * Fills DevMotionSettingActivity's six view fields from the inflated layout and sends clicks on
 * the select-all button to onClick; unbind clears the fields and that one listener. Butter Knife's
 * Utils throws from the constructor if a required id is missing or its view has a different type.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

public class DevMotionSettingActivity_ViewBinding implements Unbinder {
    private DevMotionSettingActivity target;
    /**
     * Only the button's view is kept, as it carries the one listener unbind must remove.
     */
    private View viewBtnSelectAll;

    @UiThread
    public DevMotionSettingActivity_ViewBinding(final DevMotionSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mMlvMove = Utils.findRequiredViewAsType(source, R.id.mlv_move, "field 'mMlvMove'", DoorMotionLevelView.class);
        target.mMlvMove3 = Utils.findRequiredViewAsType(source, R.id.mlv_move3, "field 'mMlvMove3'", Door3MotionLevelView.class);
        target.mMlvMove4 = Utils.findRequiredViewAsType(source, R.id.mlv_move4, "field 'mMlvMove4'", Door4MotionLevelView.class);
        target.mSivMoveSwitch = Utils.findRequiredViewAsType(source, R.id.siv_move_switch, "field 'mSivMoveSwitch'", SettingItemView.class);
        target.mTvMoveSwitch = Utils.findRequiredViewAsType(source, R.id.tv_move_switch, "field 'mTvMoveSwitch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'onClick'");
        target.mBtnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mBtnSelectAll'", Button.class);
        viewBtnSelectAll = view;
        // The debouncing listener ignores taps that follow too quickly after an accepted one, so a
        // double tap does not send setPirDetect twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        DevMotionSettingActivity target = this.target;
        // A second unbind throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMlvMove = null;
        target.mMlvMove3 = null;
        target.mMlvMove4 = null;
        target.mSivMoveSwitch = null;
        target.mTvMoveSwitch = null;
        target.mBtnSelectAll = null;

        // Clearing the listener drops the anonymous class that captures target.
        viewBtnSelectAll.setOnClickListener(null);
        viewBtnSelectAll = null;
    }
}
