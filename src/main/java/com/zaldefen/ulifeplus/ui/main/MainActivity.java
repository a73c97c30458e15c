package com.zaldefen.ulifeplus.ui.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.views.GosSwipeMenuRecyclerView;
import com.zaldefen.ulifeplus.views.SlideMenu;
import com.mobimax.mobicam.R;

/**
 * Older device list screen with its drawer menu: the views MainActivity_ViewBinding binds. A
 * subclass supplies the layout and the menu clicks; the app uses MainActivityCM.
 */
public abstract class MainActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.tv_user_tag)
    TextView mTvUserTag;
    @BindView(R.id.tv_msg_center)
    TextView mTvMsgCenter;
    @BindView(R.id.tv_modify_psw)
    TextView mTvModifyPsw;
    @BindView(R.id.tv_zhu_xiao)
    TextView mTvZhuXiao;
    @BindView(R.id.dl_maim)
    SlideMenu mDlMaim;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.recycler_view)
    GosSwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout mRefreshView;
    @BindView(R.id.experience_btn)
    RelativeLayout mExperienceBtn;
    @BindView(R.id.clean_img)
    ImageView mCleanImg;
    @BindView(R.id.tv_refresh_tag)
    TextView mTvRefreshTag;
    @BindView(R.id.view_version_tag)
    View mViewVerTag;
    @BindView(R.id.left_text)
    TextView mLeftText;

    /**
     * Every bound click of the title bar and the drawer menu.
     */
    public abstract void onClick(View v);
}
