/*
 * Drives the splash start-up from platform results, which arrive through onPlatResult. A
 * base-server address result leads to onBsAddressReceived. If the stored version code matches,
 * checkSavedLogin decodes the saved credential and logs in; otherwise the view stores the version
 * and shows the sign-in buttons. A successful login opens the main screen unless a push message is
 * pending. In that case the later device-list result opens playback for the pushed device. The
 * push fields and bsAddressReady carry state between these steps.
 */
package com.zaldefen.ulifeplus.ui.splash;

import android.text.TextUtils;

import sdk.platform.cloud.api.entity.DeviceEntity;
import app.debug.log.util.Logger;

import com.gos.platform.api.result.GetDeviceListResult;
import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.CredentialCodec;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil.PrefKey;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivity;
import com.zaldefen.ulifeplus.ui.cloud.play.TFPlayActivityCM;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashView> {

    protected PushMessage pushMessage;
    /**
     * Both this flag and pushMessage must be set for login and device-list results to follow the
     * push path.
     */
    protected boolean openedFromPush = false;
    /**
     * Written by onBsAddressReceived; checkSavedLogin only logs in automatically while it is true.
     */
    boolean bsAddressReady;

    @Override
    public void onPlatResult(PlatResult result) {
        PlatResult.PlatCmd cmd = result.getPlatCmd();
        int responseCode = result.getResponseCode();

        if (PlatResult.PlatCmd.appGetBSAddress == cmd) {
            if(responseCode == 0)
                onBsAddressReceived(true);
            else {
                // On an address error the user sees the message and gets the manual sign-in
                // buttons instead of an automatic login.
                CharSequence msg = ErrorMessages.getMessage(responseCode);
                showToast(msg);
                view.showUserButtonsAfterError(responseCode);
            }
        } else if (PlatResult.PlatCmd.login == cmd) {
            if (0 == responseCode) {
                String token = ((LoginResult) result).token;
                PrefsUtil.put("loginToken", token);

                // Without a pending push, a successful login goes straight to the main screen and
                // the splash closes. Otherwise loading stays shown and the helper is resumed.
                if(!openedFromPush || pushMessage == null) {
                    dismissLoading();

                    startActivity(MainActivityCM.class);
                    activity.finish();
                    return;
                }

                // Loading stays visible here because the activity is closed later, by the
                // getDeviceList branch.
                appSettings.resume();
            } else {
                dismissLoading();
                view.showUserButtonsAfterError(responseCode);
            }
        }
        else if (PlatResult.PlatCmd.getDeviceList == cmd) {
            // Device lists that arrive without a pending push are ignored here.
            if(!openedFromPush || pushMessage == null )
                return;

            if(0 == responseCode) {

                List<DeviceEntity> list = ((GetDeviceListResult) result).getDeviceEntityList();

                DeviceManager.getInstance().setDevices(AppUtil.convertDevices(list));

                int type = UlifeplusApp.oemType;

                if (20 == type) {
                    startActivity(MainActivityCM.class);
                } else if(9 == type) {
                    // Limited is 0 when the pushed device supports cloud storage and 1 otherwise.
                    int limited = DeviceManager.getInstance().getDevice(pushMessage.uid).isSuportCloud ? 0 : 1;
                    // The range runs 300 from the push time divided by 1000, so tsDisplay 5000000
                    // gives 5000 to 5300.
                    TFPlayActivityCM.launchForRange(activity, pushMessage.uid, pushMessage.channel,  pushMessage.tsDisplay/1000L, pushMessage.tsDisplay/1000L + 300L, limited);
                }
                else
                    CloudPlayActivity.start(activity, pushMessage.uid, pushMessage.channel, 2, 0, false, false, pushMessage.tsDisplay/1000L + 7L);

                // The splash closes after any of the three launches, but only when the list
                // request succeeded.
                activity.finish();
            }
            else {
                dismissLoading();
                view.showUserButtonsAfterError(responseCode);
            }
        }
    }

    @Override
    public void onDevResult(String uid, DevResult result) {

    }

    public void onBsAddressReceived(boolean isValid) {
        // A fresh install reads the default -1, which never equals a real version code, so it
        // takes the saveVersionCode branch.
        int versionCode = AppUtil.getVersionCode(activity);
        int savedVersionCode = PrefsUtil.get(PrefKey.VERSION_CODE, -1);

        Logger.log("SplashPresenter", "versionCode="+versionCode);
        Logger.log("SplashPresenter", "savedVersionCode="+savedVersionCode);

        // Only the success path above calls this, so the flag is set to true there.
        bsAddressReady = isValid;

        if (versionCode != savedVersionCode) {
            view.saveVersionCode();
        } else {
            checkSavedLogin();
        }
    }



    // 检查已保存的token
    public void checkSavedLogin() {

        // The encrypted password is stored under encryptedPassword; TIMESTAMP supplies the key
        // used to decode it.
        String loginToken =  PrefsUtil.get(PrefKey.encryptedPassword, "");
        String loginUserName = PrefsUtil.get(PrefKey.account, "");
        String loginTokenExpired = PrefsUtil.get(PrefKey.TIMESTAMP, "");
        String server = PrefsUtil.get(PrefKey.serverAddress, "");

        boolean isUserLoggedIn = PrefsUtil.get(PrefKey.IS_LOGGED_IN, false);
        // Auto-login needs the logged-in flag, a ready address, and non-empty password, account
        // and timestamp. The server address is not checked and may be empty. Failing any check
        // shows the manual buttons.
        if(isUserLoggedIn && bsAddressReady && !TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginUserName) && !TextUtils.isEmpty(loginTokenExpired)) {

            // A TIMESTAMP that is not a whole number makes Long.parseLong throw
            // NumberFormatException.
            loginToken = CredentialCodec.decode(loginToken, CredentialCodec.keyFromTime(Long.parseLong(loginTokenExpired)));

            showLoading();

            // The outcome comes back to onPlatResult as a login command.
            appSettings.login(loginToken, loginUserName, server, false);

        }
        else {
            view.showUserButtons();
        }
    }


    /**
     * Called by the splash activity after its site toggle switches servers.
     */
    public void stopSession() {
        appSettings.stop();
    }
}
