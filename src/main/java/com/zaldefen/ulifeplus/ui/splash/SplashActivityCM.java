/*
 * Runs the splash screen's sign-in choice and a hidden toggle between release and beta server
 * sites. When the screen is set up it records the site, decides the Chinese-language flag from the
 * server type, wires the new-user and existing-user buttons, then hides them. The presenter later
 * shows the buttons through saveVersionCode, showUserButtons or showUserButtonsAfterError. The
 * site button flips the stored site and server type, hides every button and asks the presenter to
 * stop its session. The server type lives in the static ServerTypeConfig.type and in preferences,
 * so both are written together.
 */
package com.zaldefen.ulifeplus.ui.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.platform.client.ServerTypeConfig;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.ui.signup.SignUpActivityCM;
import com.mobimax.mobicam.R;

public class SplashActivityCM extends SplashActivity {

    /**
     * Bound in initView; its label shows the current site and it stays INVISIBLE after setup.
     */
    Button betaButton;

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void saveVersionCode() {
        int value = AppUtil.getVersionCode(this);

        // Storing the version makes the next launch match in SplashPresenter.onBsAddressReceived
        // and try a saved login, while this launch only shows the buttons.
        PrefsUtil.put(PrefsUtil.PrefKey.VERSION_CODE, value);

        showUserButtons();
    }


    @Override
    public void showUserButtons() {
        findViewById(R.id.btn_new_user).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_has_user).setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserButtonsAfterError(int responseCode) {
        findViewById(R.id.btn_new_user).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_has_user).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(Bundle savedState) {

        betaButton = (Button) findViewById(R.id.btn_beta);
        // 11 selects the release site, 10 the beta site
        int bsite = PrefsUtil.get("SP_GOSBELL_SERVER", 11);
        // Any stored value other than 11 is rewritten to 11, so the screen always starts on the
        // release site and the label reads release.
        if(bsite != 11) {
            PrefsUtil.put("SP_GOSBELL_SERVER", 11);
            bsite = 11;
        }

        betaButton.setText(bsite == 11? R.string.release : R.string.beta);
        betaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site is read again from preferences rather than from the outer local, so
                // each click sees the value the previous click stored.
                int bsite = PrefsUtil.get("SP_GOSBELL_SERVER", 11);
                if(bsite == 11) {
                    PrefsUtil.put("SP_GOSBELL_SERVER", 10);
                    // switch the release server type to its beta counterpart
                    if(ServerTypeConfig.type == 101)
                        ServerTypeConfig.type = 97;
                    else if(ServerTypeConfig.type == 102)
                        ServerTypeConfig.type = 98;
                    else
                        ServerTypeConfig.type = 96;
                    // The new type is stored along with the static field, so 102 becomes 98 here
                    // and a second click restores 102.
                    PrefsUtil.put("SP_SERVER_TYPE", ServerTypeConfig.type);
                    betaButton.setText(R.string.beta);
                }
                else {
                    PrefsUtil.put("SP_GOSBELL_SERVER", 11);
                    // switch the beta server type back to its release counterpart
                    if(ServerTypeConfig.type == 97) {
                        ServerTypeConfig.type = 101;
                    }
                    else if(ServerTypeConfig.type == 98) {
                        ServerTypeConfig.type = 102;
                    }
                    else {
                        // Any type other than 97 or 98 becomes 100, so 96 from the branch above
                        // maps back to 100.
                        ServerTypeConfig.type = 100;
                    }
                    PrefsUtil.put("SP_SERVER_TYPE", ServerTypeConfig.type);
                    betaButton.setText(R.string.release);
                }
                // After a switch the sign-in buttons and the toggle stay hidden and the
                // presenter's session is stopped.
                AppSettings.firstRun = false;
                findViewById(R.id.btn_new_user).setVisibility(View.GONE);
                findViewById(R.id.btn_has_user).setVisibility(View.GONE);
                betaButton.setVisibility(View.INVISIBLE);
                presenter.stopSession();
            }
        });


        String currentLang = getResources().getConfiguration().locale.getLanguage();

        // Types 100 and 96 follow the device language, and a language code ending in zh sets the
        // flag. Types 101 and 97 force it off, and 102 and 98 force it on. Any other type leaves
        // the flag unchanged.
        if(ServerTypeConfig.type == 100 || ServerTypeConfig.type == 96 ) {
            UlifeplusApp.instance.chineseLanguage = currentLang.endsWith("zh");
        }
        else if(ServerTypeConfig.type == 101 || ServerTypeConfig.type == 97 ) {
            UlifeplusApp.instance.chineseLanguage = false;
        }
        else if(ServerTypeConfig.type == 102 || ServerTypeConfig.type == 98 ) {
            UlifeplusApp.instance.chineseLanguage = true;
        }

        super.initView(savedState);

        findViewById(R.id.btn_new_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(SignUpActivityCM.class);
            }
        });
        findViewById(R.id.btn_has_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(LoginActivityCM.class);
            }
        });
        // Both sign-in buttons start GONE and appear only when the presenter calls one of the show
        // methods above.
        findViewById(R.id.btn_new_user).setVisibility(View.GONE);
        findViewById(R.id.btn_has_user).setVisibility(View.GONE);
        betaButton.setVisibility(View.INVISIBLE);
    }


}
