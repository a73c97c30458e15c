/*
 * Exercises the login screen and the screens it leads to against SimPlatform accounts and errors.
 * logIn empties the app's list of started screens and resets toasts before tapping log-in, then
 * waits for whichever comes first, a new screen or a toast, so a test can tell success from a
 * message. Server type and overseas state sit in shared statics (ServerTypeConfig.type,
 * UlifeplusApp.instance.overseas) that tests set directly. The rest covers the remembered name,
 * username format rules, the network check, password display, the server switch, the
 * password-changed tip and the country picker.
 */
package com.zaldefen.ulifeplus.ui.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.platform.client.ServerTypeConfig;


import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.splash.SplashActivityCM;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil.PrefKey;
import com.zaldefen.ulifeplus.views.country.CountryListAdapter;
import com.zaldefen.ulifeplus.views.country.PinyinUtils;
import com.zaldefen.ulifeplus.views.country.SideBar;
import com.zaldefen.ulifeplus.views.country.SortModel;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends AppTest {

	/**
	 * A null intent opens the screen as from the splash.
	 */
	static LoginActivityCM open(Intent intent) {
		return Robolectric.buildActivity(LoginActivityCM.class, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The next screen started in the app (by any screen), or null. */
	public static Intent started() {
		// The application's shadow sees starts by every screen, not one activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next start of a screen of this type, passing over the others; null when none. */
	public static Intent started(Class<?> type) {
		// Takes other screens off the list on the way, so they are gone afterwards.
		for (Intent next; (next = started()) != null; ) if (next.getComponent().getClassName().equals(type.getName())) return next;
		return null;
	}

	/** Fills both fields and taps log-in; returns the screen the reply opened (null when it only showed a message). */
	public static Intent logIn(Activity login, String user, String pwd) {
		type(login, R.id.et_userName, user);
		type(login, R.id.et_password, pwd);
		while (started() != null) ;
		// Without the reset, an earlier toast would end the wait at once.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		// One-slot array so the lambda can hand the screen out; it stays null when only a toast
		// came.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started()) != null || ShadowToast.getTextOfLatestToast() != null);
		return next[0];
	}

	/** Log-in: the button waits for both fields; success opens the device list and stores the login; next time the name is back. */
	@Test
	public void logInOpensDeviceListAndNameIsRestored() {
		SimPlatform.get().addAccount("ann@example.com", "secret1");
		LoginActivityCM login = open(null);
		Button button = login.findViewById(R.id.btn_login);
		// Disabled until both fields hold text.
		assertFalse(button.isEnabled());
		type(login, R.id.et_userName, "ann@example.com");
		assertFalse(button.isEnabled());
		((CheckBox) login.findViewById(R.id.cbox_remPwd)).setChecked(true);
		assertEquals(MainActivityCM.class.getName(), logIn(login, "ann@example.com", "secret1").getComponent().getClassName());
		// A successful login stores logged-in, not logged-out and remember-password.
		assertTrue(PrefsUtil.get(PrefKey.IS_LOGGED_IN, false));
		assertFalse(PrefsUtil.get(PrefKey.loggedOut, true));
		assertTrue(PrefsUtil.get(PrefKey.REMEMBER_PWD, false));

		LoginActivityCM again = open(null);
		assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.et_userName)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
		// The name comes back, but the password and the remember box do not.
		assertFalse(((CheckBox) again.findViewById(R.id.cbox_remPwd)).isChecked());
		assertFalse(again.findViewById(R.id.btn_login).isEnabled());
	}

	/** Which user names are sent: mobile numbers and short names only on the overseas build, short names not on the domestic server. */
	@Test
	public void userNameRules() {
		LoginActivityCM login = open(null);
		String tip = login.getString(R.string.username_format_error_tip);
		// Columns: name, server type, overseas build, accepted. An e-mail of 81 characters passes
		// while 82 is refused; "shortname" passes only on type 101 overseas.
		Object[][] cases = {
				{"13812345678", 100, true, true}, {"13812345678", 100, false, false},
				{"ann@example.com", 102, false, true}, {repeat(75) + "@b.com", 100, true, true}, {repeat(76) + "@b.com", 100, true, false},
				{"shortname", 101, true, true}, {"shortname", 102, true, false}, {"shortname", 100, false, false},
				{"name_longer_than16", 101, true, false}};
		for (Object[] c : cases) {
			// Set per case and not put back afterwards.
			ServerTypeConfig.type = (Integer) c[1];
			UlifeplusApp.instance.overseas = (Boolean) c[2];
			type(login, R.id.et_userName, (String) c[0]);
			type(login, R.id.et_password, "x");
			ShadowToast.reset();
			login.findViewById(R.id.btn_login).performClick();
			// The format check answers on the main looper, so it must run before the toast is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			// Accepted means the format tip was not shown; other messages do not count.
			assertEquals(c[0] + " on " + c[1], c[3], !ShadowToast.showedToast(tip));
		}
	}

	private static String repeat(int n) {
		return new String(new char[n]).replace('\0', 'a');
	}

	/** A wrong password shows its message and stays; no network (-101) and -105 open the network check, which tells the server's state. */
	@Test
	public void loginErrors() throws Exception {
		SimPlatform.get().addAccount("ann@example.com", "secret1");
		LoginActivityCM login = open(null);
		// A wrong password shows its message and opens nothing.
		assertNull(logIn(login, "ann@example.com", "wrong"));
		assertEquals(ErrorMessages.getMessage(SimPlatform.ERR_PASSWORD), ShadowToast.getTextOfLatestToast());

		// With the platform offline, login fails with the network error, toasts it and opens the
		// network check.
		SimPlatform.get().offline = true;
		Intent next = logIn(login, "ann@example.com", "secret1");
		assertEquals(ErrorMessages.getMessage(SimPlatform.ERR_NET), ShadowToast.getTextOfLatestToast());
		assertEquals(NetCheckActivity.class.getName(), next.getComponent().getClassName());
		NetCheckActivity check = Robolectric.buildActivity(NetCheckActivity.class, next).setup().get();
		TextView server = check.findViewById(R.id.tv_server_state);
		// The server line first reads "checking"; the wait ends on the check's answer.
		waitFor(() -> !server.getText().toString().equals(check.getString(R.string.net_check_server_checking)));
		assertEquals(check.getString(R.string.net_check_server_down, ErrorMessages.getMessage(SimPlatform.ERR_NET)), server.getText().toString());
		// the login screen behind hears that failure too and asks for the check again: the one on top serves
		Intent again = started();
		// The second request is for a single-top screen, so the check already on top takes it.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, login.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);

		while (started() != null) ;
		// Called directly: -105 opens the check like the network error, a password error does not.
		login.onLoginError(-105);
		assertEquals(NetCheckActivity.class.getName(), started().getComponent().getClassName());
		login.onLoginError(SimPlatform.ERR_PASSWORD);
		assertNull(started());
	}

	/** Show password, back to the splash without its animation, the server switch between the overseas and domestic servers. */
	@Test
	public void showPasswordBackAndServerSwitch() {
		// On type 102 the switch button offers the overseas login.
		ServerTypeConfig.type = 102;
		LoginActivityCM login = open(null);
		EditText pwd = login.findViewById(R.id.et_password);
		login.findViewById(R.id.cbox_showPwd).performClick();
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		login.findViewById(R.id.cbox_showPwd).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

		Button server = login.findViewById(R.id.btn_change_server);
		assertEquals(login.getString(R.string.overseas_login), server.getText().toString());
		// Switching saves type 101, and the switch restarts the app at the splash.
		server.performClick();
		assertEquals(101, ServerTypeConfig.type);
		assertEquals(101, PrefsUtil.get("SP_SERVER_TYPE", 0));
		assertEquals(SplashActivityCM.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// With this preference set to 10, the next switch gives type 98.
		PrefsUtil.put("SP_GOSBELL_SERVER", 10);
		server.performClick();
		assertEquals(98, ServerTypeConfig.type);

		login = open(null);
		// Back goes to the splash with its animation off and closes the login screen.
		login.onBackPressed();
		Intent splash = shadowOf(login).getNextStartedActivity();
		assertEquals(SplashActivityCM.class.getName(), splash.getComponent().getClassName());
		assertFalse(splash.getBooleanExtra("isShowAnim", true));
		assertTrue(login.isFinishing());
	}

	/** Opened after a password change, the screen shows the tip for 4 s. */
	@Test
	public void passwordChangedTip() {
		open(new Intent().putExtra(IntentExtras.PASSWORD_CHANGED, true));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// The tip is still up at the start and gone after four seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertFalse(tip.isShowing());
	}

	/** Country picker: the letter bar scrolls to the letter's first country, the search filters by name (Chinese by pinyin), a tap answers 100. */
	@Test
	public void chooseCountry() {
		ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
		RecyclerView list = choose.findViewById(R.id.recyclerView);
		CountryListAdapter adapter = (CountryListAdapter) list.getAdapter();
		int all = adapter.getItemCount();
		SideBar bar = choose.findViewById(R.id.sideBar);
		// Touches the bar 18.5/27 of the way down; the first shown row must then start with S and
		// the row before it must not, so the list jumped to the first S country.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 18.5f / 27, 0));
		assertTrue(row(list).startsWith("S"));
		int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
		assertFalse(((SortModel) adapter.getItem(first - 1)).name.startsWith("S"));

		type(choose, R.id.et_search, "Fran");
		// "Fran" leaves only France.
		assertEquals(1, adapter.getItemCount());
		assertEquals("France", row(list));
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(100, shadowOf(choose).getResultCode());
		assertEquals("France", ((SortModel) shadowOf(choose).getResultIntent().getParcelableExtra("EXTRA_COUNTRY")).name);
		// An empty search brings back the whole list.
		type(choose, R.id.et_search, "");
		assertEquals(all, adapter.getItemCount());

		ArrayList<SortModel> cn = new ArrayList<>();
		for (String name : new String[] {"中国", "法国", "德国"}) {
			SortModel m = new SortModel();
			m.name = name;
			// Each entry carries its pinyin, which the search matches for Chinese names.
			m.pinyin = PinyinUtils.getPinyin(name);
			cn.add(m);
		}
		// A list passed in the intent replaces the built-in countries.
		choose = Robolectric.buildActivity(ChooseCountryActivity.class, new Intent().putParcelableArrayListExtra("EXTRA_COUNTRY_LIST", cn)).setup().get();
		list = choose.findViewById(R.id.recyclerView);
		type(choose, R.id.et_search, "中");
		assertEquals("中国", row(list));
	}

	/** The name on the first row shown, after a layout pass. */
	private static String row(RecyclerView list) {
		// A RecyclerView has no child rows until measured and laid out; 480 by 800 is enough for
		// the first row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString();
	}
}
