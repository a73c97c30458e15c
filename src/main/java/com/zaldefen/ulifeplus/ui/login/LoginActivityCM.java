/*
 * Variant of the login screen with its own layout that adds a back path to the splash screen and a
 * button that switches servers. initView runs the parent setup first. It then hides the switch
 * button unless ServerConfig.canSwitchServer is set, and otherwise labels it from
 * ServerTypeConfig.type. Tapping the button moves the type to its counterpart, stores it, switches
 * the app locale, releases the presenter, resets ServerConfig and restarts from SplashActivityCM.
 * Two login error codes also send the user to NetCheckActivity.
 */
package com.zaldefen.ulifeplus.ui.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.util.LocaleHelper;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.ServerConfig;
import com.zaldefen.ulifeplus.ui.splash.SplashActivityCM;
import com.mobimax.mobicam.R;

import app.platform.client.ServerTypeConfig;

import java.util.Locale;

/**
 * @Decription 登录页面
 */
public class LoginActivityCM extends com.zaldefen.ulifeplus.ui.login.LoginActivity
{
    Button serverButton;
    boolean overseasLogin;

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // The parent setup must run first, because it restores the saved login and attaches the
        // field watcher.
        super.initView(savedInstanceState);

        serverButton = (Button)findViewById(R.id.btn_change_server);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSplash();
            }
        });

        ServerConfig.getInstance();
        overseasLogin = ServerConfig.canSwitchServer;
        if(overseasLogin == false){
            serverButton.setVisibility(View.GONE);
        } else {
            // 按当前服务器类型设置按钮文字
            if(ServerTypeConfig.type == 100 || ServerTypeConfig.type == 96){
                // This branch only runs when overseasLogin is true, so the label set here is
                // overseas_login.
                serverButton.setText(overseasLogin ? R.string.overseas_login : R.string.domestic_login);
            } else if(ServerTypeConfig.type == 102 || ServerTypeConfig.type == 98){
                serverButton.setText(R.string.overseas_login);
            } else if(ServerTypeConfig.type == 101 || ServerTypeConfig.type == 97){
                serverButton.setText(R.string.domestic_login);
            }
        }

        serverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources res = getResources();
                DisplayMetrics display = res.getDisplayMetrics();
                Configuration configuration = res.getConfiguration();
                // A service_type of 11 (also the default when nothing is stored) selects the
                // 101/102 pair; any other value selects the 97/98 pair.
                int service_type = PrefsUtil.get("SP_GOSBELL_SERVER", 11);
                Locale currentLocale = null;
                // overseasLogin is true whenever the button is visible, so type 100 with
                // service_type 11 becomes 101 with an English locale.
                if(ServerTypeConfig.type == 100 || ServerTypeConfig.type == 96){
                    if(11 == service_type){
                        ServerTypeConfig.type = overseasLogin ? 101 : 102;
                    } else {
                        ServerTypeConfig.type = overseasLogin ? 97 : 98;
                    }
                    PrefsUtil.put("SP_SERVER_TYPE", ServerTypeConfig.type);
                    currentLocale = overseasLogin ? Locale.ENGLISH : Locale.CHINESE;
                } else if(ServerTypeConfig.type == 102 || ServerTypeConfig.type == 98){
                    if(11 == service_type){
                        ServerTypeConfig.type = 101;
                    } else {
                        ServerTypeConfig.type = 97;
                    }
                    PrefsUtil.put("SP_SERVER_TYPE", ServerTypeConfig.type);
                    currentLocale = Locale.ENGLISH;
                } else if(ServerTypeConfig.type == 101 || ServerTypeConfig.type == 97){
                    if(11 == service_type){
                        ServerTypeConfig.type = 102;
                    } else {
                        ServerTypeConfig.type = 98;
                    }
                    PrefsUtil.put("SP_SERVER_TYPE", ServerTypeConfig.type);
                    currentLocale = Locale.CHINESE;
                }
                LocaleHelper.updateLocale(UlifeplusApp.instance, configuration, currentLocale, display);

                if (presenter != null) {
                    presenter.release();
                }

                ServerConfig.getInstance().reset();
                // localeCode is set after reset, from the configuration that updateLocale has just
                // changed.
                ServerConfig.getInstance().localeCode = LocaleHelper.getLocaleCode(configuration.locale);
                // With useCms false, the next login in LoginPresenter.doLogin goes through
                // appSettings.login rather than loginCms.
                AppSettings.useCms = false;
                openActivity(SplashActivityCM.class);
            }
        });
    }

    @Override
    public boolean onLoginError(int errorCode)
    {
        // Either of these two codes opens NetCheckActivity; every code still returns true.
        if (errorCode == -101 || errorCode == -105)
        {
            openActivity(NetCheckActivity.class);
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_gosbell;
    }


    /**
     * Starts the splash with isShowAnim set to false and finishes this screen, so it is not left
     * behind the splash.
     */
    void backToSplash(){
        Intent intent = new Intent(this, SplashActivityCM.class);
        intent.putExtra("isShowAnim", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the splash through backToSplash instead of simply finishing.
        backToSplash();
    }
}
