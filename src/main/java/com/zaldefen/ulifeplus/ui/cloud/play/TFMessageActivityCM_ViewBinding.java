/*
 * Binds TFMessageActivityCM's layout views to its fields and routes their clicks to its onClick.
 * The constructor looks up each view in the given root and stores it in the activity. It also
 * wraps each clickable view in a debouncing listener, keeping a reference so unbind can detach it.
 * unbind nulls those fields and listeners and may be called only once.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class TFMessageActivityCM_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind. A null here means the bindings have
     * already been cleared.
     */
    private TFMessageActivityCM target;

    /**
     * Kept only so unbind can remove the click listeners. The delete and select-all buttons have
     * no field in the activity and appear only here.
     */
    private View rightTextView;
    private View tvDateView;
    private View ivDateView;
    private View ivPreviousView;
    private View ivNextView;
    private View deleteButtonView;
    private View selectAllButtonView;

    /**
     * Must run on the UI thread. Each required lookup fails at once if its id is missing from the
     * layout or has the wrong view type, and the description string names the field or method in
     * that error.
     */
    @UiThread
    public TFMessageActivityCM_ViewBinding(final TFMessageActivityCM target, View source) {
        this.target = target;

        View view;
        target.lv_record = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lv_record'", ListView.class);
        // Clickable views are looked up once as a plain View, then cast for the field and kept for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onClick'");
        target.mRightText = Utils.castView(view, R.id.right_text, "field 'mRightText'", TextView.class);
        rightTextView = view;
        // The debouncing wrapper drops rapid repeat clicks, then passes the view to the activity's
        // switch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
        target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
        tvDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_date_select = Utils.findRequiredViewAsType(source, R.id.ll_date_select, "field 'll_date_select'", LinearLayout.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_date, "field 'iv_date' and method 'onClick'");
        target.iv_date = Utils.castView(view, R.id.iv_date, "field 'iv_date'", ImageView.class);
        ivDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_previous, "field 'iv_previous' and method 'onClick'");
        target.iv_previous = Utils.castView(view, R.id.iv_previous, "field 'iv_previous'", ImageView.class);
        ivPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onClick'");
        target.iv_next = Utils.castView(view, R.id.iv_next, "field 'iv_next'", ImageView.class);
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSwipeRefreshLay = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_lay, "field 'mSwipeRefreshLay'", SwipeRefreshLayout.class);
        // Looked up only to attach the click; the activity holds no field for this button.
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_all, "method 'onClick'");
        selectAllButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TFMessageActivityCM target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views. Any use of them after
        // unbind will hit null.
        target.lv_record = null;
        target.mRightText = null;
        target.ll_edit = null;
        target.tv_date = null;
        target.ll_date_select = null;
        target.tv_no_data = null;
        target.iv_date = null;
        target.iv_previous = null;
        target.iv_next = null;
        target.mSwipeRefreshLay = null;

        // Each kept view's listener is removed before the reference is dropped, so the views no
        // longer call into the activity.
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        ivDateView.setOnClickListener(null);
        ivDateView = null;
        ivPreviousView.setOnClickListener(null);
        ivPreviousView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        selectAllButtonView.setOnClickListener(null);
        selectAllButtonView = null;
    }
}
