/*
 * Binds MainActivityCM's annotated view fields to its layout and routes taps on fourteen views to
 * its onClick, using ButterKnife's helper methods. The constructor looks up each view in source.
 * Views that take clicks are also kept in private fields here so that unbind can detach their
 * listeners. Each listener is a DebouncingOnClickListener that forwards to target.onClick. unbind
 * may run only once: it clears every field it set on the activity and every listener, and a second
 * call throws.
 */
package com.zaldefen.ulifeplus.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.GosSwipeMenuRecyclerView;
import com.zaldefen.ulifeplus.views.SlideMenu;
import com.mobimax.mobicam.R;

public class MainActivityCM_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private MainActivityCM target;

  /**
   * This field and the other View fields below are kept only so that unbind can remove their click
   * listeners.
   */
  private View backImgView;

  private View msgCenterView;

  private View modifyPswView;

  private View zhuXiaoView;

  private View experienceBtnView;

  private View cleanImgView;

  private View myCameraView;

  private View addDevView;

  private View aboutView;

  private View feedbackView;

  private View experienceCenterView;

  private View checkUpdateView;

  private View cloudServiceView;

  private View faqView;

  @UiThread
  public MainActivityCM_ViewBinding(MainActivityCM target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, cast into the activity
    // field, remembered here, then given its listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener ignores further taps until the first one has been handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields without a click handler are found and type-checked in one call and are not remembered
    // here.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
    target.mTvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'mTvUserTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg_center, "field 'mTvMsgCenter' and method 'onClick'");
    target.mTvMsgCenter = Utils.castView(view, R.id.tv_msg_center, "field 'mTvMsgCenter'", TextView.class);
    msgCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_psw, "field 'mTvModifyPsw' and method 'onClick'");
    target.mTvModifyPsw = Utils.castView(view, R.id.tv_modify_psw, "field 'mTvModifyPsw'", TextView.class);
    modifyPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhu_xiao, "field 'mTvZhuXiao' and method 'onClick'");
    target.mTvZhuXiao = Utils.castView(view, R.id.tv_zhu_xiao, "field 'mTvZhuXiao'", TextView.class);
    zhuXiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The drawer container is bound like any other field, and MainActivityCM.onDestroy checks it
    // for null after unbinding.
    target.mDlMaim = Utils.findRequiredViewAsType(source, R.id.dl_maim, "field 'mDlMaim'", SlideMenu.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GosSwipeMenuRecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", android.support.v4.widget.SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.experience_btn, "field 'mExperienceBtn' and method 'onClick'");
    target.mExperienceBtn = Utils.castView(view, R.id.experience_btn, "field 'mExperienceBtn'", RelativeLayout.class);
    experienceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_img, "field 'mCleanImg' and method 'onClick'");
    target.mCleanImg = Utils.castView(view, R.id.clean_img, "field 'mCleanImg'", ImageView.class);
    cleanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvRefreshTag = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tag, "field 'mTvRefreshTag'", TextView.class);
    // Click-only views get no activity field, so only this binding holds a reference to them.
    view = Utils.findRequiredView(source, R.id.tv_my_camera, "method 'onClick'");
    myCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The add-device button reaches onClick, which opens the same add-device flow as an empty
    // device list.
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "method 'onClick'");
    addDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_feedback and tv_experience_center are hidden by initView, but they must still exist in
    // the layout because these lookups are required.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_experience_center, "method 'onClick'");
    experienceCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The check-update entry reaches onClick, which compares version codes before opening the
    // update screen.
    view = Utils.findRequiredView(source, R.id.tv_check_update, "method 'onClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cloud_service_subscription, "method 'onClick'");
    cloudServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The FAQ entry is the last of the fourteen click targets, matching the ids in the activity's
    // OnClick annotation.
    view = Utils.findRequiredView(source, R.id.tv_faq, "method 'onClick'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the field can be cleared before the activity's fields are reset.
    MainActivityCM target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches any repeat call.
    this.target = null;

    // Nulls each activity field the constructor assigned, so later null checks in the activity see
    // the release.
    target.mBackImg = null;
    target.mTextTitle = null;
    target.mRightImg = null;
    target.mTvUserTag = null;
    target.mTvMsgCenter = null;
    target.mTvModifyPsw = null;
    target.mTvZhuXiao = null;
    target.mDlMaim = null;
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mRefreshView = null;
    target.mExperienceBtn = null;
    target.mCleanImg = null;
    target.mTvRefreshTag = null;

    // Each listener is removed before the reference is dropped, so these views no longer call back
    // into the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    msgCenterView.setOnClickListener(null);
    msgCenterView = null;
    modifyPswView.setOnClickListener(null);
    modifyPswView = null;
    zhuXiaoView.setOnClickListener(null);
    zhuXiaoView = null;
    experienceBtnView.setOnClickListener(null);
    experienceBtnView = null;
    cleanImgView.setOnClickListener(null);
    cleanImgView = null;
    myCameraView.setOnClickListener(null);
    myCameraView = null;
    addDevView.setOnClickListener(null);
    addDevView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    experienceCenterView.setOnClickListener(null);
    experienceCenterView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    cloudServiceView.setOnClickListener(null);
    cloudServiceView = null;
    faqView.setOnClickListener(null);
    faqView = null;
  }
}
