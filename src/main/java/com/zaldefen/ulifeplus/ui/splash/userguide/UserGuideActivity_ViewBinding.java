/*
 * Butter Knife binding for the guide activity. The constructor fills the pager, indicator and
 * start-button fields and sends clicks on the button to onClick. unbind reverses this: it clears
 * the three fields and removes the button's click listener. The binding keeps btnStartView only so
 * it can detach that listener later.
 */
package com.zaldefen.ulifeplus.ui.splash.userguide;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

import me.relex.circleindicator.CircleIndicator;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View btnStartView;

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    View view;
    // The lookup fails if btn_start is missing. The description names both the field and the click
    // method, so the error message points at either use.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    btnStartView = view;
    // Butter Knife's debouncing listener merges clicks that arrive together into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserGuideActivity target = this.target;
    // Calling unbind a second time throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mBtnStart = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;
  }
}
