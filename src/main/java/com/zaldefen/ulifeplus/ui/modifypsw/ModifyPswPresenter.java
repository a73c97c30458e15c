package com.zaldefen.ulifeplus.ui.modifypsw;

import android.content.Intent;

import app.platform.client.PlatformClient;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.util.ErrorMessages;

/**
 * Sends the password change. Once the platform accepts it the user is logged out and the login
 * screen opens anew, telling the user to log in with the new password.
 */
public class ModifyPswPresenter extends BasePresenter<ModifyPswActivityCM> {
    private boolean busy;

    public void modify(String oldPassword, String newPassword) {
        busy = true;
        showLoading();
        PlatformClient.getInstance().modifyUserPassword(UlifeplusApp.instance.userInfo.userName, oldPassword,
                newPassword, true);
    }

    @Override
    public void onPlatResult(PlatResult result) {
        if (!busy || result.getPlatCmd() != PlatResult.PlatCmd.modifyUserPassword) {
            return;
        }
        busy = false;
        dismissLoading();
        int code = result.getResponseCode();
        if (code != 0) {
            showToast(ErrorMessages.getMessage(code));
            return;
        }
        // Logs out: with the application context exitApp closes no screen; the new task below does.
        appSettings.exitApp(activity.getApplicationContext(), false);
        // A new task, so that LoginActivity is created anew and its handleIntent reads the extra.
        Intent intent = new Intent(activity, LoginActivityCM.class);
        intent.putExtra(IntentExtras.PASSWORD_CHANGED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onDevResult(String uid, DevResult result) {
    }
}
