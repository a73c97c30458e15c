/*
 * Resets a forgotten password in two taps. One asks the presenter for a reset code for the
 * account; the other submits the account, code and new password. Each tap first checks its own
 * fields and shows a toast instead of calling the presenter when one is empty.
 */
package com.zaldefen.ulifeplus.ui.forgetpwd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.ui.signup.AccountPresenter;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.mobimax.mobicam.R;

/**
 * Forgotten password: a verification code is sent to the account, and with it a new password is
 * set; then the login screen opens.
 */
public class ForgetPwdActivityCM extends BaseActivity<AccountPresenter> implements View.OnClickListener {
    EditText mEtAccount;
    EditText mEtVerifyCode;
    EditText mEtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Only the account is needed to ask for a code.
                if (AppUtil.isAnyEmpty(mEtAccount)) {
                    showToast(R.string.fill_in_all_fields);
                    return;
                }
                presenter.getVerifyCode(AccountPresenter.CODE_RESET_PASSWORD, AppUtil.getText(mEtAccount));
                break;
            case R.id.btn_submit:
                // All three fields must hold text before submitting.
                if (AppUtil.isAnyEmpty(mEtAccount, mEtVerifyCode, mEtPassword)) {
                    showToast(R.string.fill_in_all_fields);
                    return;
                }
                // The arguments go account, new password, then code, which is not the order of the
                // fields on screen.
                presenter.resetPassword(AppUtil.getText(mEtAccount), AppUtil.getText(mEtPassword),
                        AppUtil.getText(mEtVerifyCode));
                break;
        }
    }
}
