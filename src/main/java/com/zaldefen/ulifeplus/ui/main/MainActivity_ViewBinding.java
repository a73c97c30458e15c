/*
 * Connects MainActivity's fields to the views in its layout and sends clicks on fourteen views to
 * the activity's single onClick(View). The constructor looks up each view by resource id under the
 * given source view and casts it where the field needs a concrete type. It stores the view on the
 * activity, and for each clickable view it attaches a debouncing listener that forwards to
 * target.onClick, so that method must tell the views apart by id. The binding holds the activity
 * until unbind(), which nulls the sixteen view fields and may be called only once.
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

import com.zaldefen.ulifeplus.views.GosSwipeMenuRecyclerView;
import com.zaldefen.ulifeplus.views.SlideMenu;
import com.mobimax.mobicam.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind() sets it to null and uses it to detect a second
     * call.
     */
    private MainActivity target;

    /**
     * Must run on the main thread with the activity's layout already inside source. Any missing id
     * makes a required-view lookup throw IllegalStateException naming the quoted field or method,
     * so a renamed layout id fails here instead of later as a null field.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Reused reference for views that both fill a field and get a click listener. The lookup
        // and the cast are separate steps so the uncast view can also be kept in one of the
        // private fields below.
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = butterknife.internal.Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backView = view;
        // The debouncing listener ignores further clicks from any such listener until the main
        // loop has run once after the previous click, so a fast double tap reaches onClick only
        // once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Views without a click handler are looked up and type-checked in one call. A view of the
        // wrong class throws instead of being assigned.
        target.mTextTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mRightImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
        target.mTvUserTag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'mTvUserTag'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_msg_center, "field 'mTvMsgCenter' and method 'onClick'");
        target.mTvMsgCenter = butterknife.internal.Utils.castView(view, R.id.tv_msg_center, "field 'mTvMsgCenter'", TextView.class);
        msgCenterView = view;
        msgCenterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_modify_psw, "field 'mTvModifyPsw' and method 'onClick'");
        target.mTvModifyPsw = butterknife.internal.Utils.castView(view, R.id.tv_modify_psw, "field 'mTvModifyPsw'", TextView.class);
        modifyPswView = view;
        modifyPswView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_zhu_xiao, "field 'mTvZhuXiao' and method 'onClick'");
        target.mTvZhuXiao = butterknife.internal.Utils.castView(view, R.id.tv_zhu_xiao, "field 'mTvZhuXiao'", TextView.class);
        zhuXiaoView = view;
        zhuXiaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The slide menu, toolbar, list and refresh layout use the project's own view classes and
        // support classes, so the layout must declare those classes or subclasses of them.
        target.mDlMaim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dl_maim, "field 'mDlMaim'", SlideMenu.class);
        target.mToolBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GosSwipeMenuRecyclerView.class);
        target.mRefreshView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.experience_btn, "field 'mExperienceBtn' and method 'onClick'");
        target.mExperienceBtn = butterknife.internal.Utils.castView(view, R.id.experience_btn, "field 'mExperienceBtn'", RelativeLayout.class);
        experienceView = view;
        experienceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.clean_img, "field 'mCleanImg' and method 'onClick'");
        target.mCleanImg = butterknife.internal.Utils.castView(view, R.id.clean_img, "field 'mCleanImg'", ImageView.class);
        cleanImgView = view;
        cleanImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTvRefreshTag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_refresh_tag, "field 'mTvRefreshTag'", TextView.class);
        // Fetched without a cast, so the field is a plain View whatever widget the layout uses.
        target.mViewVerTag = butterknife.internal.Utils.findRequiredView(source, R.id.view_version_tag, "field 'mViewVerTag'");
        target.mLeftText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.left_text, "field 'mLeftText'", TextView.class);
        // From here on the views matter only for their clicks. Nothing is written to the activity,
        // and the reference is kept only in this binding.
        checkUpdateView = butterknife.internal.Utils.findRequiredView(source, R.id.rl_check_update, "method 'onClick'");
        checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        myCameraView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_my_camera, "method 'onClick'");
        myCameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        addDevView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_add_dev, "method 'onClick'");
        addDevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        aboutView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        feedbackView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        experienceCenterView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_experience_center, "method 'onClick'");
        experienceCenterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        cloudSubscriptionView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_cloud_service_subscription, "method 'onClick'");
        cloudSubscriptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        faqView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_faq, "method 'onClick'");
        faqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's view fields so the views can no longer be reached through them. A
     * second call throws instead of silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call is caught by the null check above.
        this.target = null;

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
        target.mViewVerTag = null;
        target.mLeftText = null;

    }

    /**
     * Views that were given click listeners, kept for the life of the binding. unbind() leaves
     * them and their listeners as they are.
     */
    private View backView;
    private View msgCenterView;
    private View modifyPswView;
    private View zhuXiaoView;
    private View experienceView;
    private View cleanImgView;
    private View checkUpdateView;
    private View myCameraView;
    private View addDevView;
    private View aboutView;
    private View feedbackView;
    private View experienceCenterView;
    private View cloudSubscriptionView;
    private View faqView;
}
