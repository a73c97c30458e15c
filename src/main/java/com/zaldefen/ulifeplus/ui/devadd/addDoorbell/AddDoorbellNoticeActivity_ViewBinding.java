/*
 * Binds the notice activity's title, video surface and both add buttons into its fields, and
 * routes clicks on both buttons to the one onClick through debounced listeners. The button views
 * are also kept here so unbind can remove the listeners. unbind also nulls the activity's fields,
 * so a finished activity drops its view references.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class AddDoorbellNoticeActivity_ViewBinding implements Unbinder {
  private AddDoorbellNoticeActivity target;

  private View viewBtnAddDevNoHear;

  private View viewBtnAddDev;

  @UiThread
  public AddDoorbellNoticeActivity_ViewBinding(final AddDoorbellNoticeActivity target,
                                               View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    // One lookup serves both the field and the click listener. castView then checks that the found
    // view is a Button before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_add_dev_no_hear, "field 'mBtnAddDevNoHear' and method 'onClick'");
    target.mBtnAddDevNoHear = Utils.castView(view, R.id.btn_add_dev_no_hear, "field 'mBtnAddDevNoHear'", Button.class);
    viewBtnAddDevNoHear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "field 'mBtnAddDev' and method 'onClick'");
    target.mBtnAddDev = Utils.castView(view, R.id.btn_add_dev, "field 'mBtnAddDev'", Button.class);
    viewBtnAddDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDoorbellNoticeActivity target = this.target;
    // Only the first unbind succeeds; after it target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mSurfaceView = null;
    target.mBtnAddDevNoHear = null;
    target.mBtnAddDev = null;

    // Listeners are removed from the views kept in this object, not from the activity fields,
    // which were already nulled above.
    viewBtnAddDevNoHear.setOnClickListener(null);
    viewBtnAddDevNoHear = null;
    viewBtnAddDev.setOnClickListener(null);
    viewBtnAddDev = null;
  }
}
