/*
 * Shows a three-step progress screen for adding a doorbell through its access point, with the
 * presenter running a local scan for the device. initView starts the scan. The presenter's
 * callbacks then set the step views and the button as the device is found, the bind finishes or
 * the two-minute timeout fires. A successful bind goes straight to the device list. A failed bind
 * or a timeout leaves a retry button that starts a new scan, and the failure dialog's confirm
 * button opens AddDoorbellStartActivity.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.views.BindStatusView;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class AddVoiceScanActivity extends BaseActivity<AddVoiceScanPresenter> implements ConnectStepView {

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.bsv_wifi_step_1)
    BindStatusView mBsvWifiStep1;
    @BindView(R.id.bsv_wifi_step_2)
    BindStatusView mBsvWifiStep2;
    @BindView(R.id.bsv_wifi_step_3)
    BindStatusView mBsvWifiStep3;
    @BindView(R.id.btn_lan_scan)
    Button mBtnLanScan;
    @BindView(R.id.tv_time_out)
    TextView mTvTimeOut;

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * prepare has an empty body, so startScan begins the access-point scan as soon as the views
     * are bound. It has no effect if a scan is already running.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTextTitle.setText(R.string.add_dev_by_ap);
        presenter.prepare();
        Logger.log("scan", "initEventAndData");
        presenter.startScan();
    }

    /**
     * Sets keep-screen-on as a side effect, so the screen stays awake during a scan that can last
     * up to two minutes.
     */
    @Override
    protected int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_add_voice_scan_gosbell;
    }

    /**
     * On success all steps are set to 102 and the activity then leaves at once. isAddByAp is
     * cleared before goToDeviceList, and finish keeps back from returning to this screen. On
     * failure the retry button restarts the scan through onClick.
     */
    @Override
    public void onBindResult(boolean result) {
        if (!result) {
            mBsvWifiStep1.setBindStatus(100);
            mBsvWifiStep2.setBindStatus(100);
            mBsvWifiStep3.setBindStatus(100);
            mBsvWifiStep1.setVisibility(View.INVISIBLE);
            mBsvWifiStep2.setVisibility(View.INVISIBLE);
            mBsvWifiStep3.setVisibility(View.INVISIBLE);

            mBtnLanScan.setText(R.string.retry);
            mBtnLanScan.setEnabled(true);
            mBtnLanScan.setVisibility(View.VISIBLE);
        } else {
            mBsvWifiStep1.setBindStatus(102);
            mBsvWifiStep2.setBindStatus(102);
            mBsvWifiStep3.setBindStatus(102);
            mBsvWifiStep1.setVisibility(View.VISIBLE);
            mBsvWifiStep2.setVisibility(View.VISIBLE);
            mBsvWifiStep3.setVisibility(View.VISIBLE);
            AddDeviceInfo.isAddByAp = false;
            goToDeviceList();
            finish();
        }
    }

    /**
     * Each scan attempt resets step one to 101 and the others to 100. It hides and disables the
     * button so a second scan cannot be started, and shows the time-out link.
     */
    @Override
    public void showScanning() {
        mBsvWifiStep1.setBindStatus(101);
        mBsvWifiStep2.setBindStatus(100);
        mBsvWifiStep3.setBindStatus(100);
        mBsvWifiStep1.setVisibility(View.VISIBLE);
        mBsvWifiStep2.setVisibility(View.VISIBLE);
        mBsvWifiStep3.setVisibility(View.VISIBLE);

        mBtnLanScan.setText(R.string.scan_starting_connect);
        mBtnLanScan.setEnabled(false);
        mBtnLanScan.setVisibility(View.INVISIBLE);

        mTvTimeOut.setVisibility(View.VISIBLE);

        //点击重试时 如果弹框还存在 则dismiss
        if (apFailedDialog != null && apFailedDialog.isShowing()) {
            apFailedDialog.dismiss();
        }

    }

    /**
     * Called after the presenter cancels the scan on timeout. The button becomes the enabled retry
     * entry and the failure dialog opens.
     */
    @Override
    public void showRetry() {
        mBsvWifiStep1.setBindStatus(100);
        mBsvWifiStep2.setBindStatus(100);
        mBsvWifiStep3.setBindStatus(100);
        mBsvWifiStep1.setVisibility(View.INVISIBLE);
        mBsvWifiStep2.setVisibility(View.INVISIBLE);
        mBsvWifiStep3.setVisibility(View.INVISIBLE);

        mBtnLanScan.setText(R.string.retry_scan_add_connect);
        mBtnLanScan.setEnabled(true);

        mBtnLanScan.setVisibility(View.VISIBLE);

        showApFailedDialog();

    }

    /**
     * Set when the scan reports the device found, just before the bind request is sent.
     */
    @Override
    public void showConnecting() {
        mBsvWifiStep1.setBindStatus(102);
        mBsvWifiStep2.setBindStatus(101);
        mBsvWifiStep3.setBindStatus(100);
        mBsvWifiStep1.setVisibility(View.VISIBLE);
        mBsvWifiStep2.setVisibility(View.VISIBLE);
        mBsvWifiStep3.setVisibility(View.VISIBLE);
    }

    /**
     * Built on the first call to showApFailedDialog and reused afterwards. showScanning dismisses
     * it when a retry starts.
     */
    Dialog apFailedDialog;

    void showApFailedDialog() {
        if (apFailedDialog == null) {
            apFailedDialog = new Dialog(this, R.style.Dialog_FS);
            apFailedDialog.setCancelable(true);
            apFailedDialog.setCanceledOnTouchOutside(true);
            View layout = View.inflate(this, R.layout.dialog_ap_add_dev_failed_gosbell, null);
            TextView tip = (TextView) layout.findViewById(R.id.tv_add_dev_ap_tip);

            String strTip = getString(R.string.add_dev_ap_failed_ti_shi);
            // the "!" in the tip is replaced by the icon
            int iconIndex = strTip.indexOf("!");
            ImageSpan span = new ImageSpan(this, R.drawable.ic_door_level);

            SpannableString spannableString = new SpannableString(strTip);

            // The span covers one character at the first '!', for example index 7 gives the range
            // 7 to 8. The tip string must contain '!' for the range to be valid.
            spannableString.setSpan(span, iconIndex, iconIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tip.setText(spannableString);
            apFailedDialog.setContentView(layout);
            layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so it is not left showing over this activity
                    // when the start screen opens.
                    apFailedDialog.dismiss();
                    openActivity(AddDoorbellStartActivity.class);
                }
            });
        }
        apFailedDialog.show();
    }

    /**
     * The button restarts the scan. The time-out link opens the failure dialog on demand, before
     * the timeout.
     */
    @OnClick({R.id.btn_lan_scan, R.id.tv_time_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lan_scan:
                presenter.startScan();
                break;
            case R.id.tv_time_out:
                showApFailedDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("scan", "onDestroy");
        // Runs after super.onDestroy. stopScan cancels the timeout and the manager's scan only
        // while scanning is true. stopListening stops the manager whether or not a scan is
        // running.
        if (presenter != null) {
            presenter.stopScan();
            presenter.stopListening();
        }
    }
}
