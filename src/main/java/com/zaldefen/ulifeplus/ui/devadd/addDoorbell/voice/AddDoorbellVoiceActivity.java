/*
 * Screen that pairs a doorbell by sound. On Android M and later it asks for coarse location if
 * that is not yet granted, then starts the presenter's voice configuration and shows three step
 * indicators, a scan/retry button and a timeout link. The presenter calls back through the view
 * methods as scanning starts, as the device is found, when binding ends and when the timeout
 * fires. On success the page moves to the device list; on failure or timeout it offers a retry,
 * and a dialog that leads to the Wi-Fi add page.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell.voice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.ui.devadd.addDoorbell.AddDoorbellWifiActivity;
import com.zaldefen.ulifeplus.views.BindStatusView;
import com.mobimax.mobicam.R;

public class AddDoorbellVoiceActivity extends BaseActivity<AddDoorbellVoicePresenter> implements AddDoorbellVoiceView {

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

    /**
     * Created on first use by showApFailedDialog and reused after that; onScanStarted dismisses it
     * if it is showing.
     */
    Dialog dialog;

    @Override
    protected int getLayoutId() {
        // The keep-screen-on flag is added as a side effect each time the layout id is requested,
        // so the screen stays lit during the pairing run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return R.layout.activity_add_wifi_scan_gosbell;
    }


    @Override
    public void onTimeout() {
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

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Without the permission the request is made and showScanning waits for
        // onRequestPermissionsResult. startVoiceConfig below runs either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else {
            presenter.showScanning();
        }

        mTextTitle.setText(R.string.wifi_configuration);
        app.debug.log.util.Logger.log("scan", "initEventAndData");

        presenter.startVoiceConfig();
    }


    @Override
    public void onBindResult(boolean isSuccess) {
        // On failure the indicators are hidden and the button becomes a plain retry. A later tap
        // goes through onClick, which restarts scanning.
        if (!isSuccess) {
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


            // Waits 1000 ms so the finished steps stay visible before the add flow closes. It is
            // posted on the presenter's handler, so releaseHandler cancels it.
            presenter.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The add-by-AP flag is cleared before leaving so later add flows do not
                    // inherit it.
                    AddDeviceInfo.isAddByAp = false;
                    goToDeviceList();
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public void onScanStarted() {
        // Indicator values move one step at a time: here step 1 is at 101 and the others are at
        // 100. onConnecting advances step 1 to 102 and step 2 to 101, and a successful bind sets
        // all three to 102.
        mBsvWifiStep1.setBindStatus(101);
        mBsvWifiStep2.setBindStatus(100);
        mBsvWifiStep3.setBindStatus(100);

        mBsvWifiStep1.setVisibility(View.VISIBLE);
        mBsvWifiStep2.setVisibility(View.VISIBLE);
        mBsvWifiStep3.setVisibility(View.VISIBLE);
        mBtnLanScan.setText(R.string.scan_starting_connect);
        mBtnLanScan.setEnabled(false);
        // The button is hidden and disabled while scanning, so onClick cannot start a second scan;
        // the timeout link stays reachable.
        mBtnLanScan.setVisibility(View.INVISIBLE);
        mTvTimeOut.setVisibility(View.VISIBLE);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConnecting() {
        mBsvWifiStep1.setBindStatus(102);
        mBsvWifiStep2.setBindStatus(101);
        mBsvWifiStep3.setBindStatus(100);

        mBsvWifiStep1.setVisibility(View.VISIBLE);
        mBsvWifiStep2.setVisibility(View.VISIBLE);
        mBsvWifiStep3.setVisibility(View.VISIBLE);
    }

    void showApFailedDialog() {
        // The dialog is built only once; later calls just show the existing instance again.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Dialog_FS);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(this, R.layout.dialog_ap_add_dev_failed_gosbell, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_add_dev_ap_tip);
            String string = getString(R.string.add_dev_ap_failed_ti_shi);
            // The first "!" in the tip text is replaced by the Wi-Fi signal icon, with the span
            // covering that one character.
            int index = string.indexOf("!");
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.wifi_signal);
            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(imageSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

            dialog.setContentView(view);
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the Wi-Fi add page opens; this page itself is
                    // not finished.
                    dialog.dismiss();
                    openActivity(AddDoorbellWifiActivity.class);
                }
            });

        }
        dialog.show();
    }

    @OnClick({R.id.btn_lan_scan, R.id.tv_time_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lan_scan:
                // showScanning resets the indicators first. startScan does nothing if a scan is
                // already running, because the presenter guards it with its scanning flag.
                presenter.showScanning();
                presenter.startScan();
                break;
            case R.id.tv_time_out:
                showApFailedDialog();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        app.debug.log.util.Logger.log("scan", "onDestroy");
        // The scan is stopped before pending handler work is cleared, so no timeout or delayed
        // success callback reaches this activity once it is destroyed.
        if (presenter != null) {
            presenter.stopScan();
            presenter.releaseHandler();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches the request made in initView.
        if (requestCode == 0) {
            // A denial does nothing, so the indicators stay in their layout state; the voice
            // configuration was already started in initView.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.showScanning();
            }

        }
    }
}
