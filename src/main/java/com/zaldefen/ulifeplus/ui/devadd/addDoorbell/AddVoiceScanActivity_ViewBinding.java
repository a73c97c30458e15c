/*
 * Connects AddVoiceScanActivity's annotated view fields and its click handler to the views of its
 * layout. The constructor finds each required view by id, casts it and assigns it to the matching
 * field. It also routes the button and the time-out link to the activity's single onClick, which
 * tells them apart by id. unbind clears the fields and the listeners, and a second unbind throws.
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

public class AddVoiceScanActivity_ViewBinding implements Unbinder {
  private AddVoiceScanActivity target;

  /**
   * Held only so unbind can remove the click listeners once the activity fields are null.
   */
  private View btnLanScanView;
  private View tvTimeOutView;

  @UiThread
  public AddVoiceScanActivity_ViewBinding(final AddVoiceScanActivity activity, View source) {
    this.target = activity;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw. The description string
    // names the field in that error.
    activity.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    activity.mBsvWifiStep1 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_1, "field 'mBsvWifiStep1'", BindStatusView.class);
    activity.mBsvWifiStep2 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_2, "field 'mBsvWifiStep2'", BindStatusView.class);
    activity.mBsvWifiStep3 = Utils.findRequiredViewAsType(source, R.id.bsv_wifi_step_3, "field 'mBsvWifiStep3'", BindStatusView.class);
    view = Utils.findRequiredView(source, R.id.btn_lan_scan, "field 'mBtnLanScan' and method 'onClick'");
    activity.mBtnLanScan = Utils.castView(view, R.id.btn_lan_scan, "field 'mBtnLanScan'", Button.class);
    this.btnLanScanView = view;
    // DebouncingOnClickListener drops extra clicks until its main-thread reset runs, so one fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_out, "field 'mTvTimeOut' and method 'onClick'");
    activity.mTvTimeOut = Utils.castView(view, R.id.tv_time_out, "field 'mTvTimeOut'", TextView.class);
    this.tvTimeOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVoiceScanActivity activity = target;
    // target is set to null just below, so calling unbind twice throws instead of repeating the
    // cleanup.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    activity.mTextTitle = null;
    activity.mBsvWifiStep1 = null;
    activity.mBsvWifiStep2 = null;
    activity.mBsvWifiStep3 = null;
    activity.mBtnLanScan = null;
    activity.mTvTimeOut = null;

    // Listeners are detached so the views stop referencing the activity through the anonymous
    // handlers.
    btnLanScanView.setOnClickListener(null);
    btnLanScanView = null;
    tvTimeOutView.setOnClickListener(null);
    tvTimeOutView = null;
  }
}
