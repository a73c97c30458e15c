/*
 * Scans a device QR code, either live through the zxing CaptureFragment or from a picked gallery
 * image, and starts adding the device it names. Both paths end in handleScannedCode, which
 * validates the code and fills the shared AddDeviceInfo singleton. It then sends either a share
 * bind or a bind-status check to the platform through AppSettings. Replies come back in
 * onPlatResult because initView registers the activity as a listener and onDestroy removes it;
 * they lead to the main screen, the voice or Wi-Fi setup screen, or an error toast and finish.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Intent;
import android.goscam.qrcode.QRCodec;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.platform.client.api.bean.BindStatusInfo;
import app.platform.client.view.PlayView;

import com.gos.platform.api.result.CheckDevcieBindStatusResult;
import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.ui.devadd.addDoorbell.voice.AddDoorbellVoiceActivity;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.UriUtil;
import com.mobimax.mobicam.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import app.debug.log.util.Logger;

public class QrScanDbActivity extends BaseActivity implements PlayView {
    private CaptureFragment captureFragment;

    /**
     * Set while the image picker is open and cleared in onActivityResult, so live-scanner results
     * in that window are ignored instead of closing the screen.
     */
    boolean isPickingImage = false;
    /** Holds the delayed move to the device list after a shared bind; cleared at destroy. */
    final Handler bindHandler = new Handler();
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.text_title)
    TextView mTextTitle;

    /**
     * Callback for the live camera scanner; a failure or an unusable code closes the screen.
     */
    CodeUtils.AnalyzeCallback captureCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeFailed() {
            if (!isPickingImage) {
                showToast(getString(R.string.scan_failed));
                finish();
            }
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            if (!isPickingImage) {
                // handleScannedCode returns true only when a platform request was sent, and the
                // screen then stays open to wait for onPlatResult.
                if (!handleScannedCode(result)) finish();
            }
        }
    };

    /**
     * 处理识别到的二维码
     */
    private boolean handleScannedCode(String code) {
        Logger.log("check_code", "code=" + code);

        // Default message for a code that fails the first checks; later branches replace it with a
        // more specific one.
        int errMsg = R.string.add_dev_qr_error;
        // A null result is not an error path of its own; it falls through to the toast with the
        // default message.
        QRCodec qrCodec = QRCodec.newRecognizedQRC(code);
        Logger.log("check_code", "qrCodec=" + code);
        if (qrCodec != null) {
            // Accepts only a non-empty id that differs from the raw text, comes from a factory or
            // sharing code, and is 28 or 15 characters long; anything else gets the generic QR
            // error.
            if (!TextUtils.isEmpty(qrCodec.szDevID) && !(TextUtils.equals(qrCodec.szDevID, code)) &&
                    (qrCodec.isFactoryProduction() || qrCodec.isIPCSharing())
                    && ((qrCodec.szDevID.length() == 28 || qrCodec.szDevID.length() == 15))) {

                // 支持实体解绑，或者尚未添加过
                if (qrCodec.isSupportHardUnbind() || !(DeviceManager.getInstance().getDevice(qrCodec.szDevID) != null)) {
                    // Reached when the device supports physical unbinding or DeviceManager holds
                    // no device with this id, else dev_already_bind_yourself is shown; here an id
                    // with the prefix on the English build gets dev_not_support_en_app.
                    if (!(hasPrefix(qrCodec.szDevID, "") && AppUtil.isEnVersion())) {
                        // Passes when the id lacks the prefix or this is the English build; the
                        // remaining case, prefix on a non-English build, gets
                        // dev_not_support_cn_app.
                        if (!hasPrefix(qrCodec.szDevID, "") || AppUtil.isEnVersion()) {
                            // Everything the later setup screens read is stored in the shared
                            // AddDeviceInfo before any request goes out.
                            AddDeviceInfo.getInfo().devUid = qrCodec.szDevID;
                            AddDeviceInfo.getInfo().smartWifiModule = qrCodec.getSmartWifiModule();
                            AddDeviceInfo.getInfo().devType = 1;
                            AddDeviceInfo.getInfo().isSupportAP = qrCodec.hasAp();
                            AddDeviceInfo.getInfo().isShareAdd = qrCodec.isIPCSharing();
                            AddDeviceInfo.getInfo().isSupportHardUnbind = qrCodec.isSupportHardUnbind();
                            AddDeviceInfo.getInfo().isSupportVOICE = qrCodec.hasVoice();
                            // Shared devices are bound directly without a bind-status check; the
                            // reply arrives as bindSmartDevice in onPlatResult.
                            if (qrCodec.isIPCSharing()) {
                                showLoading();
                                AppSettings.getInstance().bindSmartDevice(qrCodec.szDevID, false, "", 1);
                                return true;
                            }

                            // A device with neither AP nor voice setup cannot be added from here
                            // and gets the QR error.
                            if (AddDeviceInfo.getInfo().isSupportAP || AddDeviceInfo.getInfo().isSupportVOICE) {
                                showLoading();
                                AppSettings.getInstance().checkDeviceBindStatus(qrCodec.szDevID);
                                return true;
                            }
                            // Shows its own toast and returns false, skipping the toast at the
                            // end, so only one message appears.
                            showAddQrError();
                            return false;
                        } else {
                            errMsg = R.string.dev_not_support_cn_app;
                        }
                    } else {
                        errMsg = R.string.dev_not_support_en_app;
                    }
                } else {
                    errMsg = R.string.dev_already_bind_yourself;
                }
            }
        }
        // Every rejection branch ends here, with errMsg holding the most specific message set on
        // the way.
        showToast(getString(errMsg));
        return false;
    }

    /**
     * The region prefixes of device ids are empty in this source; an empty one marks no device.
     */
    private static boolean hasPrefix(String devId, String prefix) {
        // Returns false for an empty prefix, whatever the id.
        return !prefix.isEmpty() && devId.startsWith(prefix);
    }

    /**
     * 显示解析二维码错误
     */
    private void showAddQrError() {
        showToast(getString(R.string.add_dev_qr_error));
    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registers for platform replies before the scanner is attached, so requests sent from any
        // scan have their replies delivered to onPlatResult.
        AppSettings.getInstance().addListener(this);
        AppUtil.setStatusBar(this, 255);
        mBackImg.setImageResource(R.drawable.slt_tool_bar_back_arrow_bg);
        mRightImg.setVisibility(View.GONE);
        mRightText.setText(R.string.pic);
        mTextTitle.setText(R.string.add_dev_qr);
        // The fragment gets its layout through arguments before it is placed into fl_my_container.
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.zxing_camera);
        captureFragment.setAnalyzeCallback(captureCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    public void onPlatResult(PlatResult result) {
        String errMsg;
        switch (result.getPlatCmd()) {
            case bindSmartDevice:
                // Only a share bind sent from this screen is handled; other bindSmartDevice
                // replies are ignored here.
                if (AddDeviceInfo.getInfo().isShareAdd) {
                    dismissLoading();
                    if (result.getResponseCode() == 0) {
                        showToast(getString(R.string.bind_dev_success));
                        // Waits one second so the success toast stays visible, then opens the main
                        // screen with extra 1001 and closes; onDestroy cancels the runnable if the
                        // screen goes first.
                        bindHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AddDeviceInfo.isAddByAp = false;
                                Intent intent = new Intent(QrScanDbActivity.this, MainActivityCM.class);
                                intent.putExtra("EXTRA_NEW_INTENT_TYPE", 1001);
                                startActivity(intent);
                                finish();
                            }
                        }, 1000);

                    } else {
                        errMsg = ErrorMessages.getMessage(result.getResponseCode());
                        showToast(errMsg);
                        finish();
                    }
                }
                break;
            case checkDevcieBindStatus:
                dismissLoading();
                // The cast relies on every checkDevcieBindStatus reply being of this result type.
                CheckDevcieBindStatusResult checkDevcieBindStatusResult = (CheckDevcieBindStatusResult) result;

                if (result.getResponseCode() == 0) {
                    BindStatusInfo bindStatusInfo = checkDevcieBindStatusResult.getBindStatusInfo();
                    // 这里主要是判断设备的绑定状态，是否为解绑状态

                    if (AddDeviceInfo.getInfo().isSupportHardUnbind) { // 如果支持实体解绑
                        // Physical-unbind devices always continue; status 0 is stored as isUnbind
                        // for the later screens.
                        AddDeviceInfo.getInfo().isUnbind = bindStatusInfo.status == 0;
                        goToWifiScan();
                    } else if (bindStatusInfo.status == 0) {
                        goToWifiScan();
                    } else {
                        // Status 1 or 2 shows dev_already_bind_yourself and 3 shows
                        // dev_already_bind, both closing; any other status does nothing and leaves
                        // the screen open.
                        switch (bindStatusInfo.status) {
                            case 1:
                            case 2:
                                errMsg = getString(R.string.dev_already_bind_yourself);
                                showToast(errMsg);
                                finish();
                                break;
                            case 3:
                                errMsg = getString(R.string.dev_already_bind);
                                showToast(errMsg);
                                finish();
                                break;
                        }
                    }
                } else {
                    // On a failed check a physical-unbind device still continues to setup; others
                    // show the message for the response code and close.
                    if (AddDeviceInfo.getInfo().isSupportHardUnbind) { // 如果支持实体解绑
                        goToWifiScan();
                    } else {
                        errMsg = ErrorMessages.getMessage(result.getResponseCode());
                        showToast(errMsg);
                        finish();
                    }
                }
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_scan_db;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, including a cancelled picker, so the live scanner acts on
        // codes again.
        isPickingImage = false;
        // Dismisses the loading shown when the picker was opened.
        dismissLoading();
        // 112 is the 0x70 request code used in onClick; a cancelled pick brings null data and
        // nothing more happens.
        if (requestCode == 112 && data != null) {
            Uri uri = data.getData();
            try {
                // If path lookup or bitmap analysis throws, the scan-failed toast is shown and the
                // screen stays open.
                String path = UriUtil.getPath(this, uri);
                CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeFailed() {
                        dismissLoading();
                        showToast(getString(R.string.scan_failed));
                        finish();
                    }

                    @Override
                    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                        dismissLoading();
                        if (!handleScannedCode(result)) finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.scan_failed));
            }
        }
    }

    @OnClick({R.id.back_img, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                // 打开图片选择界面
                isPickingImage = true;
                showLoading();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // isPickingImage was set just before so live-scan results are ignored meanwhile;
                // 0x70 is 112, the code onActivityResult checks.
                startActivityForResult(intent, 0x70);
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Unregisters so platform replies stop reaching this destroyed activity.
        AppSettings.getInstance().removeListener(this);
        // Cancels a pending delayed navigation so it cannot start the main screen after destroy.
        bindHandler.removeCallbacksAndMessages(null);
    }

    public void goToWifiScan() {
        // 跳转到WIFI 扫描界面
        boolean isSupportVOICE = AddDeviceInfo.getInfo().isSupportVOICE;
        // The route depends only on isSupportVOICE: voice-capable devices go to the voice flow,
        // all others to the Wi-Fi scan.
        openActivity(isSupportVOICE ? AddDoorbellVoiceActivity.class : AddDoorbellWifiScanActivity.class);
    }
}
