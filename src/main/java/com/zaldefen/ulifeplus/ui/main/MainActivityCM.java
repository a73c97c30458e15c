/*
 * Main device-list screen: it shows the signed-in user's devices in a swipe-refreshable list and a
 * side drawer of account and app actions, and it routes taps to device, message, update and
 * account screens. initView fills the list from DeviceManager's sorted devices, checks for a
 * logged-in user, then starts a refresh through the presenter. The presenter answers through the
 * DeviceListView callbacks showDevices, appendDevices and setLoadMoreEnabled. Those callbacks and
 * the click listeners share mDevices and mAdapter, and showDevices rebuilds the adapter on each
 * result, so click positions index the newest adapter. The drawer's onClick dispatches on view id
 * for each bound menu entry.
 */
package com.zaldefen.ulifeplus.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.common.adapter.DeviceListAdapter;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.UpdateInfo;
import com.zaldefen.ulifeplus.entity.UserInfo;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.PermissionUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.ui.about.AboutActivityCM;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivity;
import com.zaldefen.ulifeplus.ui.cloud.subscription.CloudStatusListActivityCM;
import com.zaldefen.ulifeplus.ui.devadd.addDoorbell.AddDoorbellStartNewActivity;
import com.zaldefen.ulifeplus.ui.feedback.FeedbackActivityCM;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.ui.message.center.MessageCenterActivity;
import com.zaldefen.ulifeplus.ui.message.center.MessageCenterActivityCM;
import com.zaldefen.ulifeplus.ui.modifypsw.ModifyPswActivityCM;
import com.zaldefen.ulifeplus.ui.play.PlayActivity;
import com.zaldefen.ulifeplus.ui.setting.DevSettingActivityCM;
import com.zaldefen.ulifeplus.ui.update.UpdateActivity;
import com.zaldefen.ulifeplus.ui.webpage.WebPageActivity;
import com.zaldefen.ulifeplus.views.GosSwipeMenuRecyclerView;
import com.zaldefen.ulifeplus.views.SlideMenu;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//主界面
public class MainActivityCM extends BaseActivity<MainPresenter> implements DeviceListView, SwipeRefreshLayout.OnRefreshListener {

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
    /**
     * Drawer container: onBackPressed closes it before leaving the screen, and onDestroy releases
     * it.
     */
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
    /**
     * Recreated by every setupRecyclerView call, so it is null before initView and replaced on
     * each showDevices.
     */
    DeviceListAdapter mAdapter;

    /**
     * Starts as an empty list so the first adapter built in setupRecyclerView has data to wrap.
     * initView then swaps in the DeviceManager list, and showDevices swaps in the presenter's
     * list.
     */
    List<Device> mDevices = new ArrayList<>();
    /**
     * Set to true just before the delayed refresh in onNewIntent.
     */
    boolean fromNewIntent;

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBackImg.setImageResource(R.drawable.ic_main_title_user_tag);
        mBackImg.setVisibility(View.VISIBLE);
        mRightImg.setVisibility(View.GONE);
        mTextTitle.setText(R.string.dev_list);
        mTextTitle.setTextColor(getResources().getColor(R.color.white));
        // Must run before setItems below because it creates mAdapter. At this point the adapter
        // wraps the empty initial list.
        setupRecyclerView();
        // Collections.sort reorders this list object in place, using Device's natural ordering.
        mDevices = DeviceManager.getInstance().getDevices();
        // 进行排序
        Collections.sort(mDevices);
        mAdapter.setItems(mDevices);
        UserInfo userInfo = UlifeplusApp.instance.userInfo;
        // Without a user the screen leaves for login before the refresh, the update restart and
        // the drawer setup below run. The cached devices are already in the adapter.
        if (userInfo == null) {
            redirectTo(LoginActivityCM.class);
            return;
        }
        mTvUserTag.setText(userInfo.userName);
        // The spinner is turned on by hand because calling onRefresh directly does not show it.
        // showDevices or setLoadMoreEnabled turn it off again.
        mRefreshView.setRefreshing(true);
        onRefresh();
        presenter.restartIfAutoUpdate();
        // The drawer layout is fixed here: the experience and feedback entries are hidden, and the
        // cloud subscription and FAQ entries are shown, whatever the stored isShow preference
        // says.
        mExperienceBtn.setVisibility(View.GONE);
        findViewById(R.id.tv_experience_center).setVisibility(View.GONE);
        findViewById(R.id.view_experience_center).setVisibility(View.GONE);
        findViewById(R.id.tv_cloud_service_subscription).setVisibility(View.VISIBLE);
        findViewById(R.id.view_cloud_service_subscription).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_feedback).setVisibility(View.GONE);
        findViewById(R.id.view_feedback).setVisibility(View.GONE);
        findViewById(R.id.tv_faq).setVisibility(View.VISIBLE);
        findViewById(R.id.view_faq).setVisibility(View.VISIBLE);

        // 需要时申请权限
        if (AppUtil.requiresPermissionCheck()) {
            // A request is made only when permission is missing and PermissionUtil says a
            // rationale should be shown. In every other case nothing is asked here.
            if (!PermissionUtil.isPermissionGranted() && PermissionUtil.shouldShowRationale(this)) {
                PermissionUtil.requestPermission(this);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tag's space in the layout, so the list does not shift
     * when the tag toggles.
     */
    public void setRefreshTagVisible(boolean visible) {
        mTvRefreshTag.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds a fresh adapter over the current mDevices with two delegates, for device rows and
     * child-device rows, then attaches it and the refresh listener. Called from initView and again
     * from showDevices.
     */
    private void setupRecyclerView() {
        mAdapter = new DeviceListAdapter<>(this, mDevices);
        DeviceListDelegate deviceListDelegate = new DeviceListDelegate();
        deviceListDelegate.setClickListener(new DeviceListDelegate.ItemClickListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // position indexes the adapter's data, which appendDevices may have replaced.
                Device data = (Device) mAdapter.getData().get(position);
                // Only productType 2 rows open anything. Any other type, for example 1, just shows
                // the not-a-doorbell toast.
                if (data.productType != 2) {
                    showToast(getString(R.string.not_door_bell));
                } else {
                    switch (view.getId()) {
                        case R.id.iv_dev_setting:
                            // The same settings screen opens with STATE_AUTO from the icon and
                            // with STATE_OPEN from the text entry.
                            DevSettingActivityCM.start(MainActivityCM.this, data.deviceUid, DevSettingActivityCM.STATE_AUTO);
                            break;

                        case R.id.tv_main_setting:
                            DevSettingActivityCM.start(MainActivityCM.this, data.deviceUid, DevSettingActivityCM.STATE_OPEN);
                            break;
                        case R.id.iv_center_msg:
                            MessageCenterActivity.start(MainActivityCM.this, data.deviceUid, 0);
                            break;
                        case R.id.iv_play_start:
                            PlayActivity.start(MainActivityCM.this, data.deviceUid);
                            break;
                        case R.id.iv_backplay_cloud:
                            // The two playback buttons differ only in the fifth argument: 0 for
                            // iv_backplay_cloud and 1 for iv_backplay_tf.
                            CloudPlayActivity.start(MainActivityCM.this,data.deviceUid, 0, 2, 0, false, true, -1L);
                            break;
                        case R.id.iv_backplay_tf:
                            CloudPlayActivity.start(MainActivityCM.this,data.deviceUid, 0, 2, 1, false, true, -1L);
                            break;
                    }

                }
            }
        });
        mAdapter.addDelegate(deviceListDelegate);
        mAdapter.addDelegate(new ChildDeviceListDelegate(this));
        // Whole-row taps follow the same productType 2 rule as above. Playback then starts only
        // for devices whose isMultiSplit is false, so multi-split rows do nothing here. Long
        // clicks are not consumed.
        mAdapter.setItemAdapterListener(new DeviceListAdapter.ItemAdapterListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                Device device = (Device) mAdapter.getData().get(pos);
                if (device.productType != 2) {
                    showToast(getString(R.string.not_door_bell));
                } else {
                    if(!device.isMultiSplit){
                        PlayActivity.start(MainActivityCM.this, device.deviceUid, 0);
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int pos) {

                return false;
            }

            @Override
            public void onItemViewClick(View view, int pos) {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Re-registered on each rebuild, always with this activity as the listener.
        mRefreshView.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_gosbell;
    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showDevices(List<Device> devices) {
        mRecyclerView.setFocusableInTouchMode(false);
        mRefreshView.setRefreshing(false);
        // Keeps the presenter's list so the new adapter built below shows it. A null list is
        // stored as well.
        mDevices = devices;
        // 重新设置下适配器
        setupRecyclerView();

        setRefreshTagVisible(false);
        // An empty or null result sends the user straight to the add-device flow.
        if (devices == null || devices.size() == 0) {
            gotoAddDevice();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Ends a refresh without replacing the adapter. It redraws the current rows and shows the
        // refresh tag when enabled is true.
        mRefreshView.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
        setRefreshTagVisible(enabled);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void appendDevices(List<Device> devices) {
        mRecyclerView.setFocusableInTouchMode(false);
        // The presenter passes the whole list again: it replaces the current adapter's rows.
        mAdapter.setItems(devices);
    }

    @Override
    public void showErrorCode(int errorCode) {

    }

    @Override
    public void showNewerVersion() {
        // Only shows the new-version marker. Nothing in this class hides it again.
        findViewById(R.id.view_version_tag).setVisibility(View.VISIBLE);
    }

    // ***************************public method****************************

    public void gotoAddDevice() {
        // Shared by the add button and by the empty-list case in showDevices.
        openActivity(AddDoorbellStartNewActivity.class);
    }

    // ***********************override base method***************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PermissionUtil handles the result only on systems that need the permission check. Every
        // result still reaches the base class first.
        if (AppUtil.requiresPermissionCheck()) {
            PermissionUtil.onPermissionResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the presenter's return value decides whether
        // the activity really goes back.
        if (mDlMaim.isDrawerOpen(Gravity.START)) {
            mDlMaim.closeDrawer(Gravity.START, true);
        } else if (presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Single handler for all drawer and toolbar entries wired in MainActivityCM_ViewBinding,
     * matched by view id below.
     */
    @OnClick({R.id.tv_my_camera, R.id.back_img, R.id.btn_add_dev, R.id.tv_msg_center, R.id.tv_modify_psw,
            R.id.experience_btn, R.id.tv_zhu_xiao, R.id.tv_experience_center, R.id.clean_img,
            R.id.tv_about, R.id.tv_check_update, R.id.tv_cloud_service_subscription, R.id.tv_faq, R.id.tv_feedback})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                mDlMaim.openDrawer(Gravity.START);
                break;
            case R.id.btn_add_dev:
                gotoAddDevice();
                break;
            case R.id.tv_msg_center:
                openActivity(MessageCenterActivityCM.class);
                break;
            case R.id.tv_modify_psw:
                openActivity(ModifyPswActivityCM.class);
                break;
            case R.id.experience_btn:
            case R.id.tv_experience_center:
                ExperienceActivity.start(this);
                break;
            case R.id.clean_img:
                // Stores isShow as false and hides the experience button. Confirming logout stores
                // it as true again.
                PrefsUtil.put("isShow", false);
                mExperienceBtn.setVisibility(View.GONE);
                break;
            case R.id.tv_my_camera:
                mDlMaim.closeDrawers();
                // Skips the tap when a refresh is already running, so a second tap does not send
                // another presenter request.
                if (!mRefreshView.isRefreshing()) {
                    mRefreshView.setRefreshing(true);
                    onRefresh();
                }
                break;
            case R.id.tv_about:
                openActivity(AboutActivityCM.class);
                break;
            case R.id.tv_feedback:
                openActivity(FeedbackActivityCM.class);
                break;
            case R.id.tv_check_update:
                // An update is offered only if the stored version code is higher than the
                // installed one and an md5 is present. For example, new 12 against installed 12,
                // or 13 with an empty md5, both just show the toast.
                if (UpdateInfo.getInstance().getNewVersionCode() <= AppUtil.getVersionCode(this) || TextUtils.isEmpty(UpdateInfo.getInstance().getMd5())) {
                    showToast(getString(R.string.have_no_update_tip));
                    return;
                }
                UpdateActivity.start(MainActivityCM.this, UpdateInfo.getInstance());
                break;
            case R.id.tv_cloud_service_subscription:
                openActivity(CloudStatusListActivityCM.class);
                break;
            case R.id.tv_faq:
                WebPageActivity.start(this, getString(R.string.faq), getString(R.string.faq_url), "");
                break;
            case R.id.tv_zhu_xiao:
                // Logout is offered only when the is_voxx boolean resource is false. Otherwise the
                // tap does nothing.
                if (!getResources().getBoolean(R.bool.is_voxx)) {
                    AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
                    logoutDialog.setTitle(R.string.notice);
                    logoutDialog.setMessage(R.string.logout_confirm);
                    logoutDialog.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses the dialog first, then stores isShow as true and lets the
                            // presenter exit.
                            dialog.dismiss();
                            PrefsUtil.put("isShow", true);
                            presenter.exitApp();
                        }
                    });
                    logoutDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    logoutDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbinding sets mDlMaim to null.
        if (mDlMaim != null) {
            mDlMaim.release();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only types 1001 and 1002 trigger a refresh. The value -1, used when the extra is
        // missing, and all other values are ignored.
        int newIntentType = intent.getIntExtra("EXTRA_NEW_INTENT_TYPE", -1);
        if (1001 == newIntentType || 1002 == newIntentType) {
            // The refresh runs 500 ms later through a Handler on the calling thread. It goes
            // through onRefresh, which does not turn the spinner on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fromNewIntent = true;
                    onRefresh();
                }
            }, 500);
        }
    }

    @Override
    public void onRefresh() {
        // Asks the presenter for the device list and hides the refresh tag. The spinner is left as
        // the caller set it.
        presenter.refreshDevices();
        setRefreshTagVisible(false);
    }

    @Override
    protected void onResume() {
        // Cleared on every return to this screen, before the base class resumes.
        AddDeviceInfo.isAddByAp = false;
        super.onResume();
        if (mAdapter != null) {
            // Redraws the current rows each time the screen returns to the foreground.
            mAdapter.notifyDataSetChanged();
        }
    }
}
