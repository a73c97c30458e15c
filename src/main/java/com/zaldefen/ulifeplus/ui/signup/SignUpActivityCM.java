/*
 * Collects the sign-up fields and hands them to AccountPresenter. "Get code" needs only the
 * account, while "submit" needs every field and a region. The region label starts as the phone's
 * country, named in the app's language, and is replaced by whatever ChooseCountryActivity returns.
 * On submit, that label's text alone decides the platform area.
 */
package com.zaldefen.ulifeplus.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.ui.login.ChooseCountryActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.views.country.SortModel;
import com.mobimax.mobicam.R;

import java.util.Locale;

/**
 * Sign-up: the country or region (chosen in ChooseCountryActivity, the phone's own at first), the
 * account (e-mail address or phone number), the verification code sent to it, and the password.
 */
public class SignUpActivityCM extends BaseActivity<AccountPresenter> implements View.OnClickListener {
    /**
     * Lets onActivityResult recognise the country picker's reply.
     */
    private static final int REQUEST_COUNTRY = 1;

    TextView mTvRegion;
    EditText mEtAccount;
    EditText mEtVerifyCode;
    EditText mEtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // named as ChooseCountryActivity's list names it
        mTvRegion.setText(new Locale("", Locale.getDefault().getCountry()).getDisplayCountry(locale()));
        mTvRegion.setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * The app's configured language. It names both the initial region and China in the submit
     * comparison, so the two names agree.
     */
    private Locale locale() {
        return getResources().getConfiguration().locale;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region:
                startActivityForResult(new Intent(this, ChooseCountryActivity.class), REQUEST_COUNTRY);
                break;
            case R.id.btn_get_code:
                // Only the account is checked here. CODE_SIGN_UP marks the code as being for
                // sign-up.
                if (AppUtil.isAnyEmpty(mEtAccount)) {
                    showToast(R.string.fill_in_all_fields);
                    return;
                }
                presenter.getVerifyCode(AccountPresenter.CODE_SIGN_UP, AppUtil.getText(mEtAccount));
                break;
            case R.id.btn_submit:
                // The region is compared by its displayed name, so it must be named in the same
                // language as Locale.CHINA's name below.
                String region = mTvRegion.getText().toString();
                if (AppUtil.isAnyEmpty(mEtAccount, mEtVerifyCode, mEtPassword) || region.isEmpty()) {
                    showToast(R.string.fill_in_all_fields);
                    return;
                }
                // The platform has two areas: China (0) and overseas (1).
                int areaNo = region.equals(Locale.CHINA.getDisplayCountry(locale())) ? 0 : 1;
                // Example: with English as the app language, a region of "China" gives area 0, and
                // "France" or any other name gives 1. The password is passed before the code, in
                // the order signUp takes them.
                presenter.signUp(areaNo, AppUtil.getText(mEtAccount), AppUtil.getText(mEtPassword),
                        AppUtil.getText(mEtVerifyCode));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChooseCountryActivity answers with code 100 and the SortModel under "EXTRA_COUNTRY".
        if (requestCode == REQUEST_COUNTRY && resultCode == 100 && data != null) {
            // The picked country's name replaces the label. A cancelled pick leaves the previous
            // region in place.
            SortModel country = data.getParcelableExtra("EXTRA_COUNTRY");
            mTvRegion.setText(country.name);
        }
    }
}
