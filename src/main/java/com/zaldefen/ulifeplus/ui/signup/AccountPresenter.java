package com.zaldefen.ulifeplus.ui.signup;

import android.os.Build;

import app.platform.client.PlatformClient;
import app.platform.client.ServerTypeConfig;

import com.gos.platform.api.result.NetConnectResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;

/**
 * Account requests made without a login, for the sign-up and forgot-password screens: the
 * verification code, then the sign-up or the password reset. They go to the session server, so the
 * first one asks for its address when it is not known yet and connects; the request is sent once
 * the connection is up. A finished sign-up or reset returns to the login screen.
 */
public class AccountPresenter extends BasePresenter<Object> {
    /** codeType of getVerifyCode: what the code is for */
    public static final int CODE_SIGN_UP = 0;
    public static final int CODE_RESET_PASSWORD = 1;
    /** account types: a phone number, or an e-mail address */
    private static final int ACCT_PHONE = 0;
    private static final int ACCT_EMAIL = 1;

    private boolean connected;
    /** a request of this screen is out: only then are replies taken as its own */
    private boolean busy;
    /** the request waiting for the connection, else null */
    private Runnable pending;

    public void getVerifyCode(final int codeType, final String acct) {
        send(new Runnable() {
            @Override
            public void run() {
                PlatformClient.getInstance().getVerifyCode(codeType, acct, acctType(acct), 0,
                        String.valueOf(System.currentTimeMillis() / 1000), "");
            }
        });
    }

    /** The account is an e-mail address or a phone number; it also serves as the nickname. */
    public void signUp(final int areaNo, final String acct, final String password, final String code) {
        send(new Runnable() {
            @Override
            public void run() {
                boolean email = acctType(acct) == ACCT_EMAIL;
                PlatformClient.getInstance().regist(acctType(acct), areaNo, acct, password, email ? acct : "",
                        email ? "" : acct, code, acct, Build.MODEL, true);
            }
        });
    }

    public void resetPassword(final String acct, final String password, final String code) {
        send(new Runnable() {
            @Override
            public void run() {
                PlatformClient.getInstance().modifyPasswordByVerify(acctType(acct), acct, password, code, true);
            }
        });
    }

    private static int acctType(String acct) {
        return acct.contains("@") ? ACCT_EMAIL : ACCT_PHONE;
    }

    private void send(Runnable request) {
        busy = true;
        showLoading();
        if (connected) {
            request.run();
            return;
        }
        pending = request;
        if (ServerTypeConfig.getInstance().getServerInfo(3) == null) {
            appSettings.getBSAddress();
        } else {
            PlatformClient.getInstance().connectNet(3);
        }
    }

    @Override
    public void onPlatResult(PlatResult result) {
        if (!busy) {
            return;
        }
        int code = result.getResponseCode();
        switch (result.getPlatCmd()) {
            case appGetBSAddress:
                if (pending == null) {
                    return;
                }
                if (code == 0) {
                    PlatformClient.getInstance().connectNet(3);
                    return;
                }
                break;
            case netConnect:
                connected = code == 0 && ((NetConnectResult) result).getConnectStatus() == 0;
                if (pending == null) {
                    return;
                }
                if (connected) {
                    Runnable request = pending;
                    pending = null;
                    request.run();
                    return;
                }
                break;
            case getVerifyCode:
                if (code == 0) {
                    busy = false;
                    dismissLoading();
                    showToast(activity.getString(R.string.verify_code_sent));
                    return;
                }
                break;
            case regist:
            case modifyPasswordByVerify:
                if (code == 0) {
                    busy = false;
                    dismissLoading();
                    showToast(activity.getString(result.getPlatCmd() == PlatResult.PlatCmd.regist
                            ? R.string.sign_up_success : R.string.reset_password_success));
                    startActivity(LoginActivityCM.class);
                    activity.finish();
                    return;
                }
                break;
            default:
                return;
        }
        busy = false;
        pending = null;
        dismissLoading();
        showToast(ErrorMessages.getMessage(code));
    }

    @Override
    public void onDevResult(String uid, DevResult result) {
    }
}
