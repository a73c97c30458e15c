/*
 * Binds LoginActivity's layout to its fields and routes widget events into the activity: both
 * check boxes call onCheckedChanged and the four buttons call onViewClicked. Each view that
 * carries a listener is also kept in a field of its own, so unbind can detach the listener after
 * the activity's fields are nulled. The constructor expects the inflated layout as source, and
 * unbind may be called only once.
 */
package com.zaldefen.ulifeplus.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept apart from target's fields so unbind can still reach this view after nulling
   * mCboxShowPwd.
   */
  private View showPwdView;

  private View signUpView;

  private View remPwdView;

  private View loginView;

  private View forgetPwdView;

  private View cmsView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'mEtUserName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    View view;
    // Uses findRequiredView plus castView rather than findRequiredViewAsType, because the plain
    // view is also needed for the listener and for showPwdView.
    view = Utils.findRequiredView(source, R.id.cbox_showPwd, "field 'mCboxShowPwd' and method 'onCheckedChanged'");
    target.mCboxShowPwd = Utils.castView(view, R.id.cbox_showPwd, "field 'mCboxShowPwd'", CheckBox.class);
    // The listener forwards to the activity's onCheckedChanged, where a switch on the view id
    // decides what each box does.
    showPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signUp, "field 'mBtnSignUp' and method 'onViewClicked'");
    target.mBtnSignUp = Utils.castView(view, R.id.btn_signUp, "field 'mBtnSignUp'", Button.class);
    signUpView = view;
    // DebouncingOnClickListener ignores further bound clicks until the main thread re-enables
    // them, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbox_remPwd, "field 'mCboxRemPwd' and method 'onCheckedChanged'");
    target.mCboxRemPwd = Utils.castView(view, R.id.cbox_remPwd, "field 'mCboxRemPwd'", CheckBox.class);
    remPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgetPwd, "field 'mBtnForgetPwd' and method 'onViewClicked'");
    target.mBtnForgetPwd = Utils.castView(view, R.id.btn_forgetPwd, "field 'mBtnForgetPwd'", Button.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logo has no handler, so it gets no stored view and needs no listener cleanup.
    target.mIvLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'mIvLoginLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_getCmsaddress, "field 'mBtnGetCmsaddress' and method 'onViewClicked'");
    target.mBtnGetCmsaddress = Utils.castView(view, R.id.btn_getCmsaddress, "field 'mBtnGetCmsaddress'", Button.class);
    cmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled first. The listeners are removed afterwards through the views
    // stored in this object, which stay reachable because they are not held on target.
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mCboxShowPwd = null;
    target.mBtnSignUp = null;
    target.mCboxRemPwd = null;
    target.mBtnLogin = null;
    target.mBtnForgetPwd = null;
    target.mIvLoginLogo = null;
    target.mBtnGetCmsaddress = null;

    ((CompoundButton) showPwdView).setOnCheckedChangeListener(null);
    showPwdView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    ((CompoundButton) remPwdView).setOnCheckedChangeListener(null);
    remPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    cmsView.setOnClickListener(null);
    cmsView = null;
  }
}
