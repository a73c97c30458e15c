/*
 * Binds DevSettingActivityCM's extra fields to views by id, on top of everything the parent
 * binding sets up. The constructor calls the parent constructor first, so every inherited field is
 * in place before these lookups. Each clickable view's listener forwards to target.onClick. unbind
 * clears this class's fields and listeners, then the parent's.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

public class DevSettingActivityCM_ViewBinding extends DevSettingActivity_ViewBinding {
  private DevSettingActivityCM target;

  /**
   * This field is separate from the parent binding's private viewNight, although both hold the
   * same siv_night view.
   */
  private View viewNight;

  private View viewDevName;

  private View viewAudioNotice;

  @UiThread
  public DevSettingActivityCM_ViewBinding(final DevSettingActivityCM target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws IllegalStateException if the id is not in the source view, or if
    // the view is not of the given class. The quoted text names the field in that error.
    target.ll_devinfo = Utils.findRequiredViewAsType(source, R.id.ll_devinfo, "field 'll_devinfo'", LinearLayout.class);
    target.mSivXtSoft = Utils.findRequiredViewAsType(source, R.id.siv_xt_soft, "field 'mSivXtSoft'", SettingItemView.class);
    target.mSivYySoft = Utils.findRequiredViewAsType(source, R.id.siv_yy_soft, "field 'mSivYySoft'", SettingItemView.class);
    // siv_night already received a listener in the parent constructor. Setting one here replaces
    // it, and both forward to target.onClick, so the click behaves the same.
    view = Utils.findRequiredView(source, R.id.siv_night, "field 'mSivNight' and method 'onClick'");
    target.mSivNight = Utils.castView(view, R.id.siv_night, "field 'mSivNight'", SettingItemView.class);
    viewNight = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // siv_dev_name is bound only in this class. Its clicks reach onClick in DevSettingActivityCM,
    // which opens ModifyDevNameActivity.
    view = Utils.findRequiredView(source, R.id.siv_dev_name, "field 'mSivDevName' and method 'onClick'");
    target.mSivDevName = Utils.castView(view, R.id.siv_dev_name, "field 'mSivDevName'", SettingItemView.class);
    viewDevName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    // The parent binding also stores this same view in sivAudioNotice. Here it is stored in
    // siv_audio_notice, so both fields refer to one view.
    view = Utils.findRequiredView(source, R.id.siv_audio_notice, "field 'siv_audio_notice' and method 'onClick'");
    target.siv_audio_notice = Utils.castView(view, R.id.siv_audio_notice, "field 'siv_audio_notice'", SettingItemView.class);
    viewAudioNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevSettingActivityCM target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_devinfo = null;
    target.mSivXtSoft = null;
    target.mSivYySoft = null;
    target.mSivNight = null;
    target.mSivDevName = null;
    target.ll_name = null;
    target.siv_audio_notice = null;

    // These are the same night and audio-notice views that super.unbind clears again. Setting a
    // null listener twice just leaves it null.
    viewNight.setOnClickListener(null);
    viewNight = null;
    viewDevName.setOnClickListener(null);
    viewDevName = null;
    viewAudioNotice.setOnClickListener(null);
    viewAudioNotice = null;

    // Called last, so the parent's fields and listeners are released after this class's own.
    super.unbind();
  }
}
