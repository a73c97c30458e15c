package com.zaldefen.ulifeplus.ui.setting.share;

import android.goscam.qrcode.QRCodec;

import app.platform.client.PlatformClient;

import com.gos.platform.api.result.GetShareUserListResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;

/**
 * The share code holds the device id with the sharing flag, which the add-device scan binds as a
 * shared device. The share users come from the platform.
 */
public class SharePresenter extends BasePresenter<ShareActivityNew> {

    public String getShareCode() {
        QRCodec qrc = new QRCodec();
        qrc.szDevID = deviceId;
        qrc.flags = QRCodec.IPC_SHARING;
        return qrc.toText();
    }

    public void loadShareUsers() {
        showLoading();
        PlatformClient.getInstance().getShareUserList(deviceId);
    }

    @Override
    public void onPlatResult(PlatResult result) {
        if (result.getPlatCmd() != PlatResult.PlatCmd.getShareUserList) return;
        dismissLoading();
        if (result.getResponseCode() != 0) {
            showToast(ErrorMessages.getMessage(result.getResponseCode()));
        } else {
            view.showShareUsers(((GetShareUserListResult) result).shareUsers);
        }
    }

    @Override
    public void onDevResult(String uid, DevResult result) {
    }
}
