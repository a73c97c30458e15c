/*
 * Binds the start activity's notice text into its field and connects the four location buttons
 * (front door, back door, office and other) to the activity's onClick through debounced listeners.
 * Each button view is held here only so unbind can detach its listener; the buttons themselves are
 * not stored on the activity.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class AddDoorbellStartActivity_ViewBinding implements Unbinder {
  private AddDoorbellStartActivity target;

  private View viewBtnAddFrontDoor;

  private View viewBtnAddBackDoor;

  private View viewBtnAddOffice;

  private View viewBtnAddOther;

  @UiThread
  public AddDoorbellStartActivity_ViewBinding(final AddDoorbellStartActivity target, View source) {
    this.target = target;

    View view;
    // Only tv_add_notice becomes an activity field. The buttons need only their click handlers, so
    // they are looked up with findRequiredView and never cast.
    target.mTvAddNotice = Utils.findRequiredViewAsType(source, R.id.tv_add_notice, "field 'mTvAddNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_front_door, "method 'onClick'");
    viewBtnAddFrontDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_back_door, "method 'onClick'");
    viewBtnAddBackDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_office, "method 'onClick'");
    viewBtnAddOffice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_other, "method 'onClick'");
    viewBtnAddOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDoorbellStartActivity target = this.target;
    // The null check makes unbind one-shot: the first call clears target, and a repeat throws
    // instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAddNotice = null;

    // Each kept view loses its listener and then its reference, so no click can reach the activity
    // after unbind.
    viewBtnAddFrontDoor.setOnClickListener(null);
    viewBtnAddFrontDoor = null;
    viewBtnAddBackDoor.setOnClickListener(null);
    viewBtnAddBackDoor = null;
    viewBtnAddOffice.setOnClickListener(null);
    viewBtnAddOffice = null;
    viewBtnAddOther.setOnClickListener(null);
    viewBtnAddOther = null;
  }
}
