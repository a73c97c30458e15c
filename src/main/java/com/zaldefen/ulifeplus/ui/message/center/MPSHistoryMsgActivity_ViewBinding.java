/*
 * Assigns MPSHistoryMsgActivity's bound fields from views found in the source view and sends
 * clicks on the date text to onViewClicked through ButterKnife's debounced listener. unbind nulls
 * those fields and removes the click listener. A second unbind throws IllegalStateException
 * because target has already been set to null.
 */
package com.zaldefen.ulifeplus.ui.message.center;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mobimax.mobicam.R;

public class MPSHistoryMsgActivity_ViewBinding implements Unbinder {
  private MPSHistoryMsgActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewShowDates;

  @UiThread
  public MPSHistoryMsgActivity_ViewBinding(final MPSHistoryMsgActivity target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // The description string names both the field and the method, so a failure message for a
    // missing view states what needed it.
    view = Utils.findRequiredView(source, R.id.tv_show_dates, "field 'tvShowDates' and method 'onViewClicked'");
    target.tvShowDates = Utils.castView(view, R.id.tv_show_dates, "field 'tvShowDates'", TextView.class);
    viewShowDates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.lrvHistoryMsg = Utils.findRequiredViewAsType(source, R.id.lrv_history_msg, "field 'lrvHistoryMsg'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    MPSHistoryMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.textTitle = null;
    target.tvShowDates = null;
    target.lrvHistoryMsg = null;

    viewShowDates.setOnClickListener(null);
    viewShowDates = null;
  }
}
