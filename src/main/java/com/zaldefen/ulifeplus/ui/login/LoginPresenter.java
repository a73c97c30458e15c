/*
 * Validates login input, sends the login through AppSettings and handles the platform's replies
 * for the login screen. login picks a rule by the shape of the name, and doLogin stores the name,
 * password and verify code in fields so onPlatResult can use them later. Without CMS the first
 * reply is appGetBSAddress, which then sends loginCms with the stored values. A successful login
 * reply saves the token and credentials and opens MainActivityCM. saveLoginInfo and
 * restoreLoginInfo share a timestamp-derived key, so the stored name is decoded with the timestamp
 * saved beside it.
 */
package com.zaldefen.ulifeplus.ui.login;

import android.text.TextUtils;

import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.CredentialCodec;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.RegexUtils;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.mobimax.mobicam.R;

import app.platform.client.ServerTypeConfig;

import app.debug.log.util.Logger;

public class LoginPresenter extends BasePresenter<LoginView>
{
    /**
     * Set by doLogin and read in onPlatResult, which has no other way to get the credentials of
     * the request it answers.
     */
    private String userName;
    private String password;
    private String verifyCode;


    private boolean checkPassword(String password)
    {
        return true;
    }


    public boolean login(String username, String password, String verifyCode)
    {
        boolean isLogin = false;
        // The pattern accepts 11 digits starting with 1 (a three-digit prefix from the
        // alternation, then \d{8}), and this branch applies only when the app is overseas.
        if (UlifeplusApp.instance.overseas && RegexUtils.matches("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(1[0-9][0-9])|(147))\\d{8}$", username))
        {
            if (checkPassword(password)) {
                isLogin = doLogin(username, password, verifyCode);
            }
        } else {
            if (RegexUtils.matches("^[[a-z0-9A-Z]+[-._]?]+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", username)) {
                if (username.length() >=4 && username.length() <=81) { // 按邮箱验证
                    if (checkPassword(password)) {
                        isLogin = doLogin(username, password, verifyCode);
                    }
                } else {
                    showToast(activity.getString(R.string.username_format_error_tip));
                    Logger.log("LoginPresenter", "login >>> ! " + activity.getString(R.string.username_format_error_tip));
                }
            } else {
                // A name that is neither a phone number nor an email is accepted only when the app
                // is overseas, the server type is not 102 and the name has at most 16 characters.
                // Otherwise a format toast is shown and nothing is sent.
                if (UlifeplusApp.instance.overseas && ServerTypeConfig.type != 102 && username.length() <= 16)
                {
                    if (checkPassword(password)) {
                        isLogin = doLogin(username, password, verifyCode);
                    }
                } else {
                    showToast(activity.getString(R.string.username_format_error_tip));
                    Logger.log("LoginPresenter", "login >>> !! " + activity.getString(R.string.username_format_error_tip));
                }
            }
        }

        // False means nothing was sent, either because the name failed its check or because
        // doLogin's send returned false.
        return isLogin;
    }


    private boolean doLogin(String username, String password, String verifyCode)
    {
        prepareLogin();

        userName = username;
        this.password = password;
        this.verifyCode = verifyCode;

        boolean isSendLogin;
        // With CMS the login goes out at once; otherwise only the BS address is requested, and
        // onPlatResult sends the login when that reply arrives.
        if (AppSettings.useCms) {
            isSendLogin = appSettings.loginCms(username, password, verifyCode, true);
        } else {
            isSendLogin = appSettings.getBSAddress();
        }

        return isSendLogin;
    }


    public void saveLoginInfo(String username, String password, boolean isRemember, String verifyCode)
    {
        // The same timestamp seeds the key and is saved under TIMESTAMP, so restoreLoginInfo can
        // rebuild the key. A new timestamp on each save means the stored values change even for
        // the same name.
        long timestamp = System.currentTimeMillis();
        String salt = CredentialCodec.keyFromTime(timestamp);
        if (!TextUtils.isEmpty(username)) {
            String encUsr = CredentialCodec.encrypt(username, salt);
            PrefsUtil.put(PrefsUtil.PrefKey.USER_NAME, encUsr);
            PrefsUtil.put(PrefsUtil.PrefKey.account, username);
        }
        if (!TextUtils.isEmpty(password)) {
            // PASSWORD is encrypted through AppSettings, not with the timestamp key used for the
            // name.
            String encPwd = AppSettings.encrypt(password);
            PrefsUtil.put(PrefsUtil.PrefKey.PASSWORD, encPwd);
            // The saved login of the splash and of a tapped alarm: the password under the same key as the name.
            PrefsUtil.put(PrefsUtil.PrefKey.encryptedPassword, CredentialCodec.encrypt(password, salt));
        }
        //验证码
        PrefsUtil.put(PrefsUtil.PrefKey.VERIFY_CODE, verifyCode);

        PrefsUtil.put(PrefsUtil.PrefKey.TIMESTAMP, String.valueOf(timestamp));
        // These flags are written on every save, even when the name or password was empty and
        // skipped above.
        PrefsUtil.put(PrefsUtil.PrefKey.REMEMBER_PWD, isRemember);
        PrefsUtil.put(PrefsUtil.PrefKey.IS_LOGGED_IN, true);
        PrefsUtil.put(PrefsUtil.PrefKey.loggedOut, false);
    }

    public boolean restoreLoginInfo()
    {
        String encUser = PrefsUtil.get(PrefsUtil.PrefKey.USER_NAME, "");
        String timestamp = PrefsUtil.get(PrefsUtil.PrefKey.TIMESTAMP, "");
        // Decoding needs both the name and its timestamp; if either is missing, the name field is
        // left untouched.
        if (!TextUtils.isEmpty(encUser) && !TextUtils.isEmpty(timestamp)) {
            long timestampValue = Long.parseLong(timestamp);
            String salt = CredentialCodec.keyFromTime(timestampValue);
            view.setUserName(CredentialCodec.decode(encUser, salt));
        }

        // The password field is never filled, and the remember box and login button are reset
        // whatever was saved; the method always returns false.
        view.setPassword(null);
        view.setRememberPwd(false);
        view.setLoginEnabled(false);

        return false;
    }







    /**
     *  Platform回调
     */
    @Override
    public void onPlatResult(PlatResult result) {
        PlatResult.PlatCmd platCmd = result.getPlatCmd();

        int error = result.getResponseCode();
        switch (platCmd) {
            case login:
                // The loading indicator is closed for every login reply, whether it succeeded or
                // failed.
                dismissLoading();

                if (error == 0) {
                    LoginResult loginResult = (LoginResult) result;
                    String token = loginResult.token;
                    PrefsUtil.put("loginToken", token);
                    // isRememberPwd reads the check box at the moment of success, not when login
                    // was tapped.
                    saveLoginInfo(userName, password, view.isRememberPwd(), verifyCode);

                    startActivity(MainActivityCM.class);
                    return;
                }
                break;

            case appGetBSAddress:
                if (error == 0)
                {
                    // Once the BS address arrives, the login is sent only if doLogin stored a name
                    // and password. Either way the loading indicator stays open for the login
                    // reply.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                        appSettings.loginCms(userName, password, verifyCode, true);
                    }
                    return;
                }

                dismissLoading();
                break;

            // Other commands return quietly, so only failed login and BS-address replies reach the
            // toast and onLoginError below.
            default:
                return;
        }

        showToast(ErrorMessages.getMessage(error));
        view.onLoginError(error);
    }


    /**
     *  Device回调
     */
    @Override
    public void onDevResult(String dev_id, DevResult devResult) {

    }
}
