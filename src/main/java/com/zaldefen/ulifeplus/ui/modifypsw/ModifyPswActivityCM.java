/*
 * Password change screen: on submit it checks that both fields are filled, then hands the old and
 * new password text to ModifyPswPresenter.modify, which sends the request and handles the reply.
 */
package com.zaldefen.ulifeplus.ui.modifypsw;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.mobimax.mobicam.R;

/**
 * Changes the logged-in user's password: the current one and the new one.
 */
public class ModifyPswActivityCM extends BaseActivity<ModifyPswPresenter> {
    EditText mEtOldPassword;
    EditText mEtNewPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_psw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The two fields are looked up once here, and the click listener reads them again on each
        // tap.
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast, so the presenter never sends a request with a
                // blank password.
                if (AppUtil.isAnyEmpty(mEtOldPassword, mEtNewPassword)) {
                    showToast(R.string.fill_in_all_fields);
                    return;
                }
                presenter.modify(AppUtil.getText(mEtOldPassword), AppUtil.getText(mEtNewPassword));
            }
        });
    }
}
