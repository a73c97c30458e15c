/*
 * Connects the two add buttons in the guide activity's layout to its onClick through Butter
 * Knife's DebouncingOnClickListener. Each button view is kept so unbind can detach its listener
 * later. Both lookups are required, so a layout missing either id fails at binding time.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class AddDoorbellGuideActivity_ViewBinding implements Unbinder {
  private AddDoorbellGuideActivity target;

  private View viewBtnAddDev;

  private View viewBtnAddDevNoHear;

  @UiThread
  public AddDoorbellGuideActivity_ViewBinding(final AddDoorbellGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "method 'onClick'");
    viewBtnAddDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_dev_no_hear, "method 'onClick'");
    viewBtnAddDevNoHear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDoorbellGuideActivity target = this.target;
    // A second unbind throws because the first one cleared target. Nulling target before the
    // listener cleanup is what marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtnAddDev.setOnClickListener(null);
    viewBtnAddDev = null;
    viewBtnAddDevNoHear.setOnClickListener(null);
    viewBtnAddDevNoHear = null;
  }
}
