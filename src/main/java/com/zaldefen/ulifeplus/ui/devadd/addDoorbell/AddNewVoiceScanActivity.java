/*
 * Shows a three-step progress screen while the app waits for a doorbell to register online and
 * then binds it to the account. initView starts the presenter's scan. The presenter then calls
 * back showScanning, showConnecting, showRetry or onBindResult as platform results or its
 * two-minute timeout arrive, and each callback sets all three step views and the button to one
 * consistent state. A failed bind or a timeout leaves a retry button that restarts the scan, and a
 * timeout also opens a dialog whose confirm button opens QrScanDbActivity. The presenter's handler
 * is shared, because the success path posts its delayed exit there.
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

public class AddNewVoiceScanActivity extends BaseActivity<AddNewVoiceScanPresenter> implements ScanStepView {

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
     * prepare has an empty body in the presenter, so startScan is the call that starts the flow as
     * soon as the views are bound. It does nothing if a scan is already running.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTextTitle.setText(R.string.wifi_configuration);
        presenter.prepare();
        Logger.log("scan", "initEventAndData");
        presenter.startScan();
    }

    /**
     * Besides naming the layout, this sets keep-screen-on on the window, so the display stays
     * awake through the wait of up to two minutes before the timeout.
     */
    @Override
    protected int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_add_new_voice_scan_gosbell;
    }

    /**
     * Called by the presenter after a bind attempt. A false result hides the steps and shows a
     * retry button. Clicking it reaches presenter.startScan, which starts again at the
     * registration check, because scanning was already cleared when the device came online.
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

            // Success keeps all steps at 102 for one second before leaving. The activity finishes,
            // so back does not return to this screen. The presenter's handler drops it at destroy.
            presenter.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AddDeviceInfo.isAddByAp = false;
                    goToDeviceList();
                    finish();
                }
            }, 1000);

        }
    }

    /**
     * Each scan attempt resets step one to 101 and the others to 100. The button is hidden and
     * disabled so it cannot start a second scan, and the time-out link becomes visible.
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
     * Reached when the presenter's two-minute timeout fires and the scan has already been stopped.
     * The button becomes the enabled retry entry, and the failure dialog opens at once without
     * waiting for the time-out link.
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
     * Set once the platform reports the device online, before the bind request (or the
     * force-unbind that comes before it): step one at 102, step two at 101.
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
     * Built on the first call to showApFailedDialog and then reused, so its layout, tip text and
     * confirm listener are set up only once for each activity.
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

            // The span covers exactly one character at the first '!', for example index 12 gives
            // the range 12 to 13. The tip string must contain '!' for this range to be valid.
            spannableString.setSpan(span, iconIndex, iconIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tip.setText(spannableString);
            apFailedDialog.setContentView(layout);
            layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the QR-code screen opens, so it is not still
                    // showing over this activity if the user comes back.
                    apFailedDialog.dismiss();
                    openActivity(QrScanDbActivity.class);
                }
            });
        }
        apFailedDialog.show();
    }

    /**
     * Both ids reach this method through the binding's debounced listeners. The time-out link lets
     * the user open the failure dialog before the two-minute timeout fires.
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
        Logger.log("scan", "onDestroy");
        // stopScan cancels the pending timeout and clears the scanning flag. releaseHandler then
        // drops every other post on the shared handler, including the presenter's eight-second
        // delayed bind report, so no callback reaches the views after destroy. Both calls run
        // before super.onDestroy.
        if (presenter != null) {
            presenter.stopScan();
            presenter.releaseHandler();
        }
        super.onDestroy();
    }
}
