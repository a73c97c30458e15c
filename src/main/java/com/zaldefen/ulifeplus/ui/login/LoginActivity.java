/*
 * Login screen that collects a user name and password and leaves checking and sending them to
 * LoginPresenter, which reports back through the LoginView methods here. initView and onNewIntent
 * both ask the presenter to restore the saved login, which fills the name and sets the remember
 * box and the login button. After that, a shared TextWatcher enables the login button only while
 * both fields are filled. The buttons either start a login or open the sign-up, forgot-password or
 * NetCheckActivity screens, and the show-password box switches how the password is rendered.
 */
package com.zaldefen.ulifeplus.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.ui.forgetpwd.ForgetPwdActivityCM;
import com.zaldefen.ulifeplus.ui.signup.SignUpActivityCM;
import com.zaldefen.ulifeplus.views.DialogHelper;
import com.mobimax.mobicam.R;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, CompoundButton.OnCheckedChangeListener
{
    /**
     * Holds the password-changed tip so the delayed task can dismiss it; it is set back to null
     * once dismissed.
     */
    Dialog loadingDialog;

    // 输入框
    @BindView(R.id.et_userName)
    EditText mEtUserName;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    // 按钮
    @BindView(R.id.cbox_showPwd)
    CheckBox mCboxShowPwd;
    @BindView(R.id.btn_signUp)
    Button mBtnSignUp;
    @BindView(R.id.cbox_remPwd)
    CheckBox mCboxRemPwd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_forgetPwd)
    Button mBtnForgetPwd;
    @BindView(R.id.btn_getCmsaddress)
    Button mBtnGetCmsaddress;


    @BindView(R.id.iv_login_logo)
    ImageView mIvLoginLogo;




    @Override
    public boolean isRememberPwd() {
        return mCboxRemPwd.isChecked();
    }

    @Override
    protected void handleIntent(Intent intent)
    {
        boolean isModifyPwd = intent.getBooleanExtra(IntentExtras.PASSWORD_CHANGED, false);     //默认为false
        if (isModifyPwd == true)
        {
            loadingDialog = DialogHelper.showTipDialog(this, getString(R.string.password_change));
            // After 4000 ms the tip is dismissed, unless the activity is already finishing.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }, 4000);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // 回显登录的账号密码
        presenter.restoreLoginInfo();

        // The watcher is added after restoreLoginInfo, so the setText calls made during the
        // restore do not fire it and the disabled state the presenter sets stays. It goes on both
        // fields so an edit to either one re-evaluates the button.
        mEtUserName.addTextChangedListener(textWatcher);
        mEtPassword.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onLoginError(int errorCode)
    {
        // Returns true without acting; LoginActivityCM overrides this to react to specific codes.
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_login;
    }

    @Override
    public void setUserName(String userName)
    {
        mEtUserName.setText(userName);


        //设置焦点在编辑框的最右边
        int index = mEtUserName.getText().length();
        mEtUserName.setSelection(index);
    }

    @Override
    public void setPassword(String password) {
        mEtPassword.setText(password);

        //设置焦点在编辑框的最右边
        int index = mEtPassword.getText().length();
        mEtPassword.setSelection(index);
    }

    @Override
    public void setRememberPwd(boolean isRemTrue) {
        mCboxRemPwd.setChecked(isRemTrue);
    }

    @Override
    @OnCheckedChanged({R.id.cbox_showPwd, R.id.cbox_remPwd})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.cbox_showPwd:
                // Checked maps to 0 (plain text) and unchecked maps to 1 (masked).
                int inputType = isChecked ? 0:1;

                //将密码显示成明文/暗文
                if(inputType==0){
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                //设置焦点在编辑框的最右边
                mEtPassword.setSelection(mEtPassword.getText().length());
                break;

            case R.id.cbox_remPwd:
                // The remember box needs no action here; the presenter reads it through
                // isRememberPwd when a login succeeds.
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // The fields are cleared first, so a name shows only if restoreLoginInfo finds a saved
        // one. Unchecking show-password puts the masking back.
        mEtUserName.setText("");
        mEtPassword.setText("");
        mCboxShowPwd.setChecked(false);

        presenter.restoreLoginInfo();
    }

    @Override
    public void setLoginEnabled(boolean isEnabled) {
        mBtnLogin.setEnabled(isEnabled);
    }

    @OnClick({R.id.btn_signUp, R.id.btn_login, R.id.btn_forgetPwd, R.id.btn_getCmsaddress})
    public void onViewClicked(View view)
    {
        // The default case returns, so clazz is never null when openActivity is reached.
        Class<?> clazz = null;
        switch (view.getId())
        {
            case R.id.btn_signUp:           // 注册
                clazz = SignUpActivityCM.class;
                break;

            case R.id.btn_login:            // 登录
                String userName = AppUtil.getText(mEtUserName);
                String password = AppUtil.getText(mEtPassword);

                // The verify code is passed empty from this screen; the presenter checks the
                // name's format before anything is sent.
                presenter.login(userName, password, "");
                // Returns instead of breaking, since a login keeps this screen open and there is
                // no activity to start.
                return;

            case R.id.btn_forgetPwd:        // 忘记密码
                clazz = ForgetPwdActivityCM.class;
                break;

            case R.id.btn_getCmsaddress:
                clazz = NetCheckActivity.class;
                break;

            default:
                return;
        }

        openActivity(clazz);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Runs after each edit in either field and checks both, so clearing only the password
            // still disables the button.
            if (AppUtil.isAnyEmpty(mEtUserName, mEtPassword) ) {
                mBtnLogin.setEnabled(false);
            } else {
                mBtnLogin.setEnabled(true);
            }
        }
    };
}
