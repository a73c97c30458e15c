package com.zaldefen.ulifeplus.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.ui.splash.userguide.UserGuideActivity;
import com.mobimax.mobicam.R;

/**
 * Start screen. It asks for the server address; the presenter goes on from the reply. Opened with
 * "EXTRA_PUSH_MSG" it routes to that message's screen after logging in.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {
    @BindView(R.id.iv_splash)
    ImageView mIvSplash;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void handleIntent(Intent intent) {
        presenter.pushMessage = (PushMessage) intent.getSerializableExtra("EXTRA_PUSH_MSG");
        presenter.openedFromPush = presenter.pushMessage != null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // "isShowAnim" false (back from the login screen) shows the image at once.
        if (getIntent().getBooleanExtra("isShowAnim", true)) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(1000);
            mIvSplash.startAnimation(animation);
        }
        AppSettings settings = AppSettings.getInstance();
        if (settings != null) {
            settings.getBSAddress();
        }
    }

    /**
     * A new or first-installed version shows the user guide, which stores the code when done.
     */
    @Override
    public void saveVersionCode() {
        redirectTo(UserGuideActivity.class);
    }

    @Override
    public void showUserButtons() {
        redirectTo(LoginActivityCM.class);
    }

    @Override
    public void showUserButtonsAfterError(int responseCode) {
        showUserButtons();
    }
}
