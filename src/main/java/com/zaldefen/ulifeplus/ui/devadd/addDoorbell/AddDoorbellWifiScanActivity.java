/*
 * Runs the Wi-Fi setup screen for adding a doorbell. initView picks a start path by API level: on
 * Android 10 and later the user is asked to join the device's access point through system Wi-Fi
 * settings; on older versions location permission is checked and presenter.startAdd is called. The
 * presenter reports progress back through the view methods, and each one sets the three
 * BindStatusView steps, the button and the timeout text. Settings-screen results return through
 * onActivityResult, keyed by apRequestCode or manualRequestCode, and go on to searchAndBindDevice
 * or startScan. AddDeviceInfo.getInfo() holds the shared device uid, AP SSID, home SSID and
 * password. onDestroy stops the presenter's scan and clears its callbacks.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.lan.result.BaseResult;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.ToastUtil;
import com.zaldefen.ulifeplus.util.WifiHelper;
import com.zaldefen.ulifeplus.utils.search.DevResult;
import com.zaldefen.ulifeplus.utils.search.DevSearchCallback;
import com.zaldefen.ulifeplus.utils.search.DevSearcher;
import com.zaldefen.ulifeplus.views.BindStatusView;
import com.zaldefen.ulifeplus.views.DialogHelper;
import com.mobimax.mobicam.R;
import app.debug.log.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddDoorbellWifiScanActivity extends BaseActivity<AddDoorbellWifiScanPresenter> implements AddDoorbellWifiView {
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
     * Request codes passed to startActivityForResult and tested again in onActivityResult;
     * manualRequestCode also makes showManualConnectDialog skip its dialog.
     */
    int apRequestCode = 1000,manualRequestCode = 1001;
    /**
     * Built lazily by showApFailedDialog and reused after that; showScanning dismisses it when a
     * new round starts.
     */
    Dialog apFailedDialog;
    WifiManager wifiManager;
    /**
     * Wraps wifiManager; showDevice uses it to join either the device access point or the home
     * network.
     */
    WifiHelper wifiConnector;
    @Override
    protected int getLayoutId() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_add_wifi_scan_gosbell;
    }

    @Override
    protected void handleIntent(Intent intent) {}

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTextTitle.setText(R.string.wifi_configuration);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiHelper(wifiManager);

        // The Android 10+ path only sets apSSID and opens the manual-connect dialog;
        // presenter.startAdd is not called here, and onActivityResult continues the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AddDeviceInfo addDeviceInfo = AddDeviceInfo.getInfo();
            // A uid of 24 or more chars keeps chars 8 to 23, so a 24-char uid of 8 'A' and 16 'B'
            // gives "GOS-" plus the 16 'B'. A uid of 16 to 23 chars shows a toast and returns with
            // nothing started. A uid of 15 or fewer chars is used whole.
            if (addDeviceInfo.devUid.length() >= 24){
                addDeviceInfo.apSSID = "GOS-" + addDeviceInfo.devUid.substring(8,24);
            }else if(addDeviceInfo.devUid.length() > 15){
                ToastUtil.show(this,"Wrong id length",Toast.LENGTH_LONG);
                return;
            }else{
                addDeviceInfo.apSSID = "GOS-" + addDeviceInfo.devUid;
            }
            showManualConnectDialog(addDeviceInfo.apSSID,apRequestCode);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On 6.0 to 9, coarse location must be granted before startAdd; otherwise request code
            // 0 is used and onRequestPermissionsResult continues.
            int hasPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有获取到位置权限，进行申请
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }else {
                presenter.startAdd();
            }
        }else {
            presenter.startAdd();
        }

    }

    // 扫描中显示
    @Override
    public void showScanning() {
        // Step 1 gets 101 and the others 100. The button is hidden and disabled while the timeout
        // text becomes the way to open the failure dialog.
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
        // A failure dialog left over from an earlier round would otherwise stay on top of the new
        // scan.
        if (apFailedDialog != null && apFailedDialog.isShowing()) {
            apFailedDialog.dismiss();
        }
    }

    /**
     * 已找到设备，连接中
     */
    @Override
    public void showConnecting() {

        // Step 1 moves to 102 and step 2 to 101; the button and the timeout text are left as they
        // were.
        mBsvWifiStep1.setBindStatus(102);
        mBsvWifiStep2.setBindStatus(101);
        mBsvWifiStep3.setBindStatus(100);

        mBsvWifiStep1.setVisibility(View.VISIBLE);
        mBsvWifiStep2.setVisibility(View.VISIBLE);
        mBsvWifiStep3.setVisibility(View.VISIBLE);
    }

    /**
     * 没找到
     */
    @Override
    public void showRetry() {
        // Resets and hides all steps, then turns the button into a retry action and opens the
        // failure dialog.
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
    public void onBindResult(boolean success) {
        // Failure resets the steps the same way showRetry does but labels the button "retry" and
        // opens no dialog.
        if (!success) {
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

            // Holds the all-102 state on screen for 1000 ms before closing. isAddByAp is cleared
            // before goToDeviceList runs. Posted on the presenter's handler, which onDestroy clears.
            presenter.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AddDeviceInfo.isAddByAp = false;
                    goToDeviceList();
                    finish();
                }
            }, 1000L);
        }
    }

    @Override
    public void showMessage(CharSequence msg) {
        // Wrapped in runOnUiThread so it can be called from any thread. Every message is also
        // treated as a bind failure, so the steps reset and the retry button returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                onBindResult(false);
            }
        });
    }

    /**
     * With manualRequestCode no dialog is shown and the flow goes straight to connecting and
     * startScan, the same as onActivityResult's manual branch. Otherwise a dialog with its
     * password field hidden names apSSID, and Sure opens the system Wi-Fi settings for a result
     * with the same requestCode.
     */
    public void showManualConnectDialog(String apSSID,final int requestCode){
        if (requestCode == manualRequestCode){
            showConnecting();
            presenter.startScan();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_wifi, null);
        EditText etPwd = (EditText) view.findViewById(R.id.dialog_input);
        etPwd.setVisibility(View.GONE);
        TextView tvDesc = (TextView) view.findViewById(R.id.dialog_title);
        final Dialog dialog = DialogHelper.createDialog(AddDoorbellWifiScanActivity.this,
                view);
        tvDesc.setText(String.format(getString(R.string.manually_connect_tip), apSSID));
        dialog.show();

        view.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(wifiSettingIntent, requestCode);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * connectType 1 works only on Android 10+. It suggests the AP SSID, joins it, then asks the
     * presenter to search and bind while a DevSearcher logs each found ipMac. Type 2 rejoins the
     * stored home network and then starts the scan. Any other value does nothing.
     */
    @Override
    public void showDevice(String ssid,final int connectType) {
        if (connectType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder()
                        .setSsid(ssid)
                        .setIsAppInteractionRequired(true)
                        .setWpa2Passphrase("")
                        .build();
                List<WifiNetworkSuggestion> suggestions = new ArrayList<>();
                suggestions.add(suggestion);
                WifiManager wm1 = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int status = wm1.addNetworkSuggestions(suggestions);
                // A duplicate status counts as success, so a repeated call for the same SSID still
                // goes on to connect.
                if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS || status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE) {
                    wifiConnector.connect(this, ssid, "", new WifiHelper.WifiChangeListener() {
                        @Override
                        public void onResult(boolean connected) {
                            presenter.searchAndBindDevice();
                            DevSearcher devSearcher = new DevSearcher();
                            devSearcher.search(getApplicationContext(), new DevSearchCallback() {
                                @Override
                                public void onFound(DevResult result) {
                                    Logger.log(new Object[]{"ipmac", result.ipMac});
                                }
                            });
                        }
                    });
                }
            }
        } else if (connectType == 2) {
            wifiConnector.connect(this, AddDeviceInfo.getInfo().ssid, AddDeviceInfo.getInfo().wifiPsw, new WifiHelper.WifiChangeListener() {
                @Override
                public void onResult(boolean connectSuccess) {
                    presenter.startScan();
                }
            });
        }
    }

    @Override
    public void showApDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With manualRequestCode the dialog is skipped, so the text argument is never
                // displayed on this path.
                showManualConnectDialog(AddDoorbellWifiScanActivity.this.getString(R.string.connect_phone_wifi), manualRequestCode);
            }
        });
    }

    @Override
    public void showApDialog(final String apSSID, int connectType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // connectType is not used; this overload always takes the access-point dialog
                // path.
                showManualConnectDialog(apSSID, apRequestCode);
            }
        });
    }

    @Override
    public void onDeviceWifiSet() {
        // The device took the home Wi-Fi: the phone rejoins it, then the scan starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDevice(AddDeviceInfo.getInfo().ssid, 2);
            }
        });
    }

    @Override
    public void finishPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redirectTo(ForceUnBindActivity.class);
            }
        });
    }

    void showApFailedDialog() {
        // Built on the first call only, and can be cancelled by back press or by a touch outside.
        if (apFailedDialog == null) {
            apFailedDialog = new Dialog(this, R.style.Dialog_FS);
            apFailedDialog.setCancelable(true);
            apFailedDialog.setCanceledOnTouchOutside(true);

            View v = View.inflate(this, R.layout.dialog_ap_add_dev_failed_gosbell, null);
            TextView tvTips = (TextView) v.findViewById(R.id.tv_add_dev_ap_tip);
            String content = getString(R.string.add_dev_ap_failed_ti_shi);
            // The first '!' in the tip text is the one character that the wifi_signal image
            // covers.
            int index = content.indexOf("!");
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.wifi_signal);
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(imageSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTips.setText(spannableString);
            apFailedDialog.setContentView(v);

            v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apFailedDialog.dismiss();
                    openActivity(AddDoorbellWifiActivity.class);
                }
            });

        }

        apFailedDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than SUCCESS goes to showMessage, which shows a toast and then resets
        // the screen to the bind-failure state.
        if (resultCode == BaseResult.ResultCode.SUCCESS){
            // The AP path shows scanning and then searchAndBindDevice; the manual path shows
            // connecting and then startScan. A successful result with any other request code does
            // nothing.
            if (requestCode == apRequestCode){
                showScanning();
                presenter.searchAndBindDevice();
            }else if(requestCode == manualRequestCode){
                showConnecting();
                presenter.startScan();
            }
        }else {
            showMessage(getString(R.string.db_connect_dev_failed));
        }
    }

    @OnClick({R.id.btn_lan_scan, R.id.tv_time_out})
    public void onClick(View view) {
        switch (view.getId()) {
            // 重新开始
            case R.id.btn_lan_scan:
                // Retry starts over from the access-point dialog, using the apSSID stored on
                // AddDeviceInfo by initView.
                showManualConnectDialog(AddDeviceInfo.getInfo().apSSID,apRequestCode);
                break;
            case R.id.tv_time_out:
                showApFailedDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log("scan","onDestroy");
        // The scan is stopped and the callbacks are cleared before super.onDestroy, so pending
        // presenter work does not reach a destroyed activity.
        if (presenter != null) {
            presenter.stopScan();
            presenter.clearCallbacks();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 from initView is handled; a denial or an empty result leaves the
        // screen idle with nothing started.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.startAdd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
