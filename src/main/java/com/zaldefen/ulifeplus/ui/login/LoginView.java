package com.zaldefen.ulifeplus.ui.login;

/**
 * Callbacks the login presenter uses to fill the fields and report a failed login.
 */
interface LoginView {
    boolean isRememberPwd();

    void setUserName(String userName);

    void setPassword(String password);

    void setRememberPwd(boolean remember);

    /**
     * Called after the error message is shown. Returns true when the code was handled.
     */
    boolean onLoginError(int errorCode);

    void setLoginEnabled(boolean enabled);
}
