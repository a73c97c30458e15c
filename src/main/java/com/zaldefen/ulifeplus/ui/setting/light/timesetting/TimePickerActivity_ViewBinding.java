/*
 * Fills TimePickerActivity's view fields from the inflated layout and routes clicks on the left
 * and right texts to onViewClicked; unbind clears the fields and removes both listeners. Butter
 * Knife's Utils throws from the constructor if a required id is missing or has a different view
 * type.
 */
package com.zaldefen.ulifeplus.ui.setting.light.timesetting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;
import com.wx.wheelview.widget.WheelView;

public class TimePickerActivity_ViewBinding implements Unbinder {
    private TimePickerActivity target;
    /**
     * The two clickable views are kept so unbind can remove the listeners set on them.
     */
    private View viewLeftText;
    private View viewRightText;

    @UiThread
    public TimePickerActivity_ViewBinding(final TimePickerActivity target, View source) {
        this.target = target;

        View view;
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
        // findRequiredView plus castView is used instead of findRequiredViewAsType because the
        // untyped view is also needed for the click listener.
        view = Utils.findRequiredView(source, R.id.left_text, "field 'mLeftText' and method 'onViewClicked'");
        target.mLeftText = Utils.castView(view, R.id.left_text, "field 'mLeftText'", TextView.class);
        viewLeftText = view;
        // The debouncing listener ignores taps that follow too quickly after an accepted one, so a
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
        target.mRightText = Utils.castView(view, R.id.right_text, "field 'mRightText'", TextView.class);
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mWheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheelView_hour, "field 'mWheelViewHour'", WheelView.class);
        target.mWheelViewMinute = Utils.findRequiredViewAsType(source, R.id.wheelView_minute, "field 'mWheelViewMinute'", WheelView.class);
    }

    @Override
    public void unbind() {
        TimePickerActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.mLeftText = null;
        target.mTextTitle = null;
        target.mRightText = null;
        target.mWheelViewHour = null;
        target.mWheelViewMinute = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer point back at the activity.
        viewLeftText.setOnClickListener(null);
        viewLeftText = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
    }
}
