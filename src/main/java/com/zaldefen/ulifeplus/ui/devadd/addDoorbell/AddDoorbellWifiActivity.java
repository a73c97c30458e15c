/*
 * Collects the Wi-Fi name and password for a doorbell and then opens QrScanDbActivity.
 * refreshWifiState puts the phone's current SSID into the shared AddDeviceInfo and the SSID field.
 * It disables the next button for names ending in "5G". It runs at init, after the permission
 * result and on every resume, and initView requests location permission for it. Tapping the SSID
 * label opens the system Wi-Fi settings. The next button passes both trimmed fields to
 * validateWifiAndNext, which stores them in AddDeviceInfo only when every check passes.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.util.LocationUtil;
import com.zaldefen.ulifeplus.util.WifiHelper;
import com.mobimax.mobicam.R;

public class AddDoorbellWifiActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.cbox_showPwd)
    CheckBox mCboxShowPwd;
    @BindView(R.id.et_wifi_psw)
    EditText mEtWifiPsw;
    @BindView(R.id.et_wifi_ssid)
    EditText mEtWifiSsid;
    @BindView(R.id.tv_wifi_ssid)
    TextView tv_wifi_ssid;
    @BindView(R.id.tv_wifi_notice)
    TextView tv_wifi_notice;
    @BindView(R.id.btn_add_dev_next_step)
    Button btn_add_dev_next_step;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBackImg.setImageResource(R.drawable.slt_tool_bar_back_arrow_bg);
        mRightImg.setVisibility(View.INVISIBLE);
        mTextTitle.setText(R.string.wifi_setting);
        // The password starts out shown as plain text; the checkbox listener below switches
        // between plain and masked.
        mEtWifiPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mCboxShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtWifiPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtWifiPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String psw = mEtWifiPsw.getText().toString().trim();
                // Puts the cursor at the end after a change of transformation; the length comes
                // from the trimmed text, so for "abc " the cursor lands at 3.
                mEtWifiPsw.setSelection(TextUtils.isEmpty(psw) ? 0 : psw.length());
            }
        });
        refreshWifiState();
        LocationUtil.requestLocationPermission(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.doorbell_wifi_setting;
    }


    /**
     * Only RESULT_OK is handled and the request code is not checked. The SSID is re-read from
     * AddDeviceInfo, and onResume, which Android calls after this, runs refreshWifiState as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            mEtWifiSsid.setText(AddDeviceInfo.getInfo().ssid);
            // endsWith is case-sensitive: "Home-5G" disables the next button and shows the notice,
            // while "Home-5g" does not.
            if (AddDeviceInfo.getInfo().ssid.endsWith("5G")) {
                btn_add_dev_next_step.setEnabled(false);
                tv_wifi_notice.setText(R.string.don_t_support_5g);
                tv_wifi_notice.setVisibility(View.VISIBLE);
            } else {
                btn_add_dev_next_step.setEnabled(true);
                tv_wifi_notice.setVisibility(View.INVISIBLE);
            }

        }
    }

    @OnClick({R.id.tv_wifi_ssid, R.id.back_img, R.id.btn_add_dev_next_step})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_wifi_ssid:
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Request code 0; the result comes back to onActivityResult above.
                startActivityForResult(wifiIntent, 0);
                break;

            case R.id.back_img:
                finish();
                break;

            case R.id.btn_add_dev_next_step:
                // Both values are trimmed here, so surrounding spaces never count toward the
                // password length.
                validateWifiAndNext(mEtWifiSsid.getText().toString().trim(), mEtWifiPsw.getText().toString().trim());
                break;
        }
    }

    //校验wifi是否正确，合法
    public void validateWifiAndNext(String ssid, String password) {
        // The checks run in order and the first failure shows a toast and returns: empty SSID,
        // empty password, then length. For example, 7 characters are too short, 65 too long, and 8
        // through 64 pass.
        if (TextUtils.isEmpty(ssid)) {
            showToast(getString(R.string.ssid_empty));
            return;
        }
        if(TextUtils.isEmpty(password)){
            showToast(getString(R.string.psw_empty));
            return;
        }
        if (password.length() < 8) {
            showToast(getString(R.string.psw_length_less_than_));
            return;
        } else if (password.length() > 64) {
            showToast(getString(R.string.psw_length_more_than_));
            return;
        }

        // The values reach the shared state only after they pass validation, and the next screen
        // reads them from there.
        AddDeviceInfo.getInfo().ssid = ssid;
        AddDeviceInfo.getInfo().wifiPsw = password;
        openActivity(QrScanDbActivity.class);
    }

    private void refreshWifiState() {
        // Overwrites both the shared ssid and the field text, so an SSID typed into the field is
        // replaced whenever this runs.
        String currSSID = WifiHelper.getCurrentSsid(this);
        AddDeviceInfo.getInfo().ssid = currSSID;
        mEtWifiSsid.setText(AddDeviceInfo.getInfo().ssid);
        if (AddDeviceInfo.getInfo().ssid.endsWith("5G")) {
            btn_add_dev_next_step.setEnabled(false);
            tv_wifi_notice.setText(R.string.don_t_support_5g);
            tv_wifi_notice.setVisibility(View.VISIBLE);
        } else {
            btn_add_dev_next_step.setEnabled(true);
            tv_wifi_notice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reads the SSID again once the user answers the location permission request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshWifiState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after returning from the system Wi-Fi settings, so a network chosen there is
        // picked up.
        refreshWifiState();
    }
}
