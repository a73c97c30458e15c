package com.zaldefen.ulifeplus.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import app.platform.client.ServerTypeConfig;

import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.ui.login.AccountLoginTest;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.splash.userguide.UserGuideActivity;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil.PrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountSplashTest extends AppTest {

	static boolean buttonsShown(Activity splash) {
		return splash.findViewById(R.id.btn_new_user).getVisibility() == View.VISIBLE
				&& splash.findViewById(R.id.btn_has_user).getVisibility() == View.VISIBLE;
	}

	static String next() {
		Intent intent = AccountLoginTest.started();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** A new start of the app (the screens before it gone); the account stays on the platform with this password. */
	void restart(String pwd) throws Exception {
		AppSettings.getInstance().stop();
		resetApp();
		UlifeplusApp.instance.userInfo = null;
		SimPlatform.get().addAccount("ann@example.com", pwd);
		while (next() != null) ;
	}

	/** First start stores the version and shows the buttons; log-in from there; the next start logs in with the saved login and opens the device list; the splash closes behind the screen it opens. */
	@Test
	public void savedLoginOpensDeviceList() throws Exception {
		SimPlatform.get().addAccount("ann@example.com", "secret1");
		Activity splash = AppHost.launch(500);
		waitFor(() -> buttonsShown(splash));
		assertEquals(AppUtil.getVersionCode(splash), PrefsUtil.get(PrefKey.VERSION_CODE, -1));
		splash.findViewById(R.id.btn_has_user).performClick();
		Intent login = AccountLoginTest.started();
		assertEquals(LoginActivityCM.class.getName(), login.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity screen = Robolectric.buildActivity(LoginActivityCM.class, login).setup().get();
		assertEquals(MainActivityCM.class.getName(), AccountLoginTest.logIn(screen, "ann@example.com", "secret1").getComponent().getClassName());

		restart("secret1");
		Activity second = AppHost.launch(0);
		waitFor(() -> UlifeplusApp.instance.userInfo != null);
		AppHost.run(50);
		assertEquals(MainActivityCM.class.getName(), next());
		assertFalse(buttonsShown(second));
		assertTrue(second.isFinishing());
	}

	/** A saved login the platform refuses, or no answer from the BS server (its message), leaves the user the two buttons. */
	@Test
	public void failedStartShowsButtons() throws Exception {
		SimPlatform.get().addAccount("ann@example.com", "secret1");
		Activity screen = Robolectric.buildActivity(LoginActivityCM.class).setup().get();
		AccountLoginTest.logIn(screen, "ann@example.com", "secret1");
		restart("changed elsewhere");
		PrefsUtil.put(PrefKey.VERSION_CODE, AppUtil.getVersionCode(screen));
		Activity splash = AppHost.launch(0);
		waitFor(() -> buttonsShown(splash));
		assertNull(next());

		SimPlatform.get().offline = true;
		ShadowToast.reset();
		Activity offline = AppHost.launch(0);
		waitFor(() -> buttonsShown(offline));
		assertEquals(ErrorMessages.getMessage(SimPlatform.ERR_NET), ShadowToast.getTextOfLatestToast());
	}

	/** The two buttons open sign-up and log-in; the hidden release/beta toggle switches the server type; the type sets the language flag. */
	@Test
	public void buttonsAndBetaToggle() throws Exception {
		ServerTypeConfig.type = 101;
		PrefsUtil.put("SP_GOSBELL_SERVER", 10);
		Activity splash = AppHost.launch(0);
		waitFor(() -> buttonsShown(splash));
		assertFalse(UlifeplusApp.instance.chineseLanguage);
		splash.findViewById(R.id.btn_new_user).performClick();
		assertEquals("com.zaldefen.ulifeplus.ui.signup.SignUpActivityCM", next());
		Button beta = splash.findViewById(R.id.btn_beta);
		assertEquals(View.INVISIBLE, beta.getVisibility());
		assertEquals(splash.getString(R.string.release), beta.getText().toString());
		beta.performClick();
		assertEquals(97, ServerTypeConfig.type);
		assertEquals(97, PrefsUtil.get("SP_SERVER_TYPE", 0));
		assertEquals(splash.getString(R.string.beta), beta.getText().toString());
		assertFalse(AppSettings.firstRun);
		assertEquals(View.GONE, splash.findViewById(R.id.btn_has_user).getVisibility());
		beta.performClick();
		assertEquals(101, ServerTypeConfig.type);
		ServerTypeConfig.type = 100;
		beta.performClick();
		assertEquals(96, ServerTypeConfig.type);
		ServerTypeConfig.type = 102;
		AppHost.launch(0);
		assertTrue(UlifeplusApp.instance.chineseLanguage);
	}

	/** The user guide: three pages, the start button only on the last, then the log-in screen. */
	@Test
	public void userGuide() {
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewPager);
		View start = guide.findViewById(R.id.btn_start);
		assertEquals(3, pager.getAdapter().getCount());
		assertNotEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(1);
		assertNotEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(2);
		start.performClick();
		assertEquals(LoginActivityCM.class.getName(), next());
		assertEquals(AppUtil.getVersionCode(guide), PrefsUtil.get(PrefKey.VERSION_CODE, -1));
	}
}
