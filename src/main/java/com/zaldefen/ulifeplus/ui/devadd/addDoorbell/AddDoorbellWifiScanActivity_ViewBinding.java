/*
 * Butter Knife binding for AddDoorbellWifiScanActivity. The constructor looks up each bound field
 * in the source view, and Utils fails when a required id is missing or has the wrong type. Both
 * clickable views are wired to target.onClick through debouncing listeners. unbind undoes this by
 * clearing the fields and the listeners.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.BindStatusView;
import com.mobimax.mobicam.R;

public class AddDoorbellWifiScanActivity_ViewBinding implements Unbinder {
  private AddDoorbellWifiScanActivity target;

  /**
   * Kept so unbind can detach the listener after the target's own fields have been set to null.
   */
  private View btnLanScanView;

  private View tvTimeOutView;

  @UiThread
  public AddDoorbellWifiScanActivity_ViewBinding(final AddDoorbellWifiScanActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mBsvWifiStep1 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_1, "field 'mBsvWifiStep1'", BindStatusView.class);
    target.mBsvWifiStep2 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_2, "field 'mBsvWifiStep2'", BindStatusView.class);
    target.mBsvWifiStep3 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_3, "field 'mBsvWifiStep3'", BindStatusView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_lan_scan, "field 'mBtnLanScan' and method 'onClick'");
    target.mBtnLanScan = Utils.castView(view, R.id.btn_lan_scan, "field 'mBtnLanScan'", Button.class);
    btnLanScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_out, "field 'mTvTimeOut' and method 'onClick'");
    target.mTvTimeOut = Utils.castView(view, R.id.tv_time_out, "field 'mTvTimeOut'", TextView.class);
    tvTimeOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDoorbellWifiScanActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mBsvWifiStep1 = null;
    target.mBsvWifiStep2 = null;
    target.mBsvWifiStep3 = null;
    target.mBtnLanScan = null;
    target.mTvTimeOut = null;

    btnLanScanView.setOnClickListener(null);
    btnLanScanView = null;
    tvTimeOutView.setOnClickListener(null);
    tvTimeOutView = null;
  }
}
