/*
 * Walks the account screens through Robolectric against a simulated platform: sign-up from the
 * splash screen, a forgotten password, and changing the password and logging out from the drawer.
 * After each tap that opens a screen, follow() reads the intent the app started and builds that
 * activity from it, so the flows chain from screen to screen. codeThenSubmit() covers the shared
 * verification step: it asks for a code, reads the code the simulated platform issued for the
 * account, types it with the new password and waits for the screen that submit opens. Outcomes are
 * checked through toasts, the app's user info and stored preferences.
 */
package com.zaldefen.ulifeplus.ui.signup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gos.sim.SimPlatform;
import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.AppHost;
import com.zaldefen.ulifeplus.AppTest;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.forgetpwd.ForgetPwdActivityCM;
import com.zaldefen.ulifeplus.ui.login.AccountLoginTest;
import com.zaldefen.ulifeplus.ui.login.ChooseCountryActivity;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.ui.modifypsw.ModifyPswActivityCM;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil.PrefKey;
import com.zaldefen.ulifeplus.views.country.SortModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountSignUpTest extends AppTest {

	/** Starts the screen that the last tap asked for and checks its class. */
	static <T extends Activity> T follow(Class<T> type) {
		Intent intent = AccountLoginTest.started(type);
		// Building from the started intent rather than a new one carries its extras, such as the
		// password-changed flag, to the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Code button, then the code that reached the account, the new password and submit; returns the screen opened after. */
	static Intent codeThenSubmit(Activity screen, String acct, String pwd) {
		type(screen, R.id.et_account, acct);
		// Without this reset the wait below could match a code-sent toast left from an earlier
		// request, as in the forgot-password test, which asks for a code before calling here.
		ShadowToast.reset();
		screen.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> screen.getString(R.string.verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
		// This code replaces any earlier wrong one in the field, such as the "x" typed in the
		// forgot-password test.
		type(screen, R.id.et_verify_code, SimPlatform.get().verifyCode(acct));
		type(screen, R.id.et_password, pwd);
		while (AccountLoginTest.started() != null) ;
		screen.findViewById(R.id.btn_submit).performClick();
		// A one-element array lets the lambda store what it finds, since a lambda can only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = AccountLoginTest.started()) != null);
		return next[0];
	}

	/** Sign-up from the splash: the region from the picker, a code, then the account is made and logs in. */
	@Test
	public void signUpFromSplashThenLogIn() throws Exception {
		Activity splash = AppHost.launch(0);
		waitFor(() -> splash.findViewById(R.id.btn_new_user).isShown());
		splash.findViewById(R.id.btn_new_user).performClick();
		SignUpActivityCM signUp = follow(SignUpActivityCM.class);
		signUp.findViewById(R.id.tv_region).performClick();
		// The picker's reply is fed back with request code 100 and a SortModel under
		// EXTRA_COUNTRY, the way the picker returns a region.
		Intent pick = AccountLoginTest.started(ChooseCountryActivity.class);
		SortModel region = new SortModel();
		region.name = "France";
		shadowOf(signUp).receiveResult(pick, 100, new Intent().putExtra("EXTRA_COUNTRY", region));
		assertEquals("France", ((TextView) signUp.findViewById(R.id.tv_region)).getText().toString());

		// A successful sign-up opens log-in and finishes sign-up, and the new account then logs in
		// to the device list.
		Intent login = codeThenSubmit(signUp, "bob@example.com", "pass1");
		assertEquals(LoginActivityCM.class.getName(), login.getComponent().getClassName());
		assertTrue(signUp.isFinishing());
		Activity screen = Robolectric.buildActivity(LoginActivityCM.class, login).setup().get();
		assertEquals(MainActivityCM.class.getName(), AccountLoginTest.logIn(screen, "bob@example.com", "pass1").getComponent().getClassName());

		screen.findViewById(R.id.btn_signUp).performClick();
		SignUpActivityCM again = follow(SignUpActivityCM.class);
		// Only the account is filled in, so submit is refused with the fill-in-all-fields toast.
		type(again, R.id.et_account, "bob@example.com");
		again.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> again.getString(R.string.fill_in_all_fields).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Forgot password from the log-in screen: a code, a new password, then the log-in takes it; a wrong code is refused. */
	@Test
	public void forgotPasswordThenLogIn() {
		SimPlatform.get().addAccount("ann@example.com", "old");
		// The controller is kept so that the same log-in activity can take the new intent later.
		ActivityController<LoginActivityCM> controller = Robolectric.buildActivity(LoginActivityCM.class).setup();
		LoginActivityCM login = controller.get();
		login.findViewById(R.id.btn_forgetPwd).performClick();
		ForgetPwdActivityCM forgot = follow(ForgetPwdActivityCM.class);
		type(forgot, R.id.et_account, "ann@example.com");
		forgot.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> forgot.getString(R.string.verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
		type(forgot, R.id.et_verify_code, "x");
		type(forgot, R.id.et_password, "new1");
		forgot.findViewById(R.id.btn_submit).performClick();
		// A wrong code is refused with the platform's verify-code message, and the screen stays
		// open for the retry below.
		waitFor(() -> ErrorMessages.getMessage(SimPlatform.ERR_VERIFY_CODE).equals(ShadowToast.getTextOfLatestToast()));

		Intent next = codeThenSubmit(forgot, "ann@example.com", "new1");
		assertEquals(LoginActivityCM.class.getName(), next.getComponent().getClassName());
		controller.newIntent(next); // the log-in screen is single-task: the one below comes back
		// The old password is now refused, so logIn returns null.
		assertNull(AccountLoginTest.logIn(login, "ann@example.com", "old"));
		assertEquals(MainActivityCM.class.getName(), AccountLoginTest.logIn(login, "ann@example.com", "new1").getComponent().getClassName());
	}

	/** Logged in through the log-in screen, onto the device list with its drawer. */
	static MainActivityCM deviceList(String user, String pwd) {
		// The account is added to the platform first, so the log-in that follows succeeds.
		SimPlatform.get().addAccount(user, pwd);
		LoginActivityCM login = Robolectric.buildActivity(LoginActivityCM.class).setup().get();
		return Robolectric.buildActivity(MainActivityCM.class, AccountLoginTest.logIn(login, user, pwd)).setup().get();
	}

	/** Change password from the drawer: a wrong current one is refused; then the user is logged out onto the log-in screen with the tip. */
	@Test
	public void changePasswordFromDrawer() {
		MainActivityCM main = deviceList("ann@example.com", "old");
		main.findViewById(R.id.tv_modify_psw).performClick();
		ModifyPswActivityCM modify = follow(ModifyPswActivityCM.class);
		type(modify, R.id.et_old_password, "wrong");
		type(modify, R.id.et_new_password, "new1");
		modify.findViewById(R.id.btn_submit).performClick();
		// A wrong current password gives the platform's password error toast.
		waitFor(() -> ErrorMessages.getMessage(SimPlatform.ERR_PASSWORD).equals(ShadowToast.getTextOfLatestToast()));

		// The new-password field still holds "new1", so only the current password is typed again.
		type(modify, R.id.et_old_password, "old");
		modify.findViewById(R.id.btn_submit).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = AccountLoginTest.started(LoginActivityCM.class)) != null);
		// The log-in screen gets the password-changed extra, and the user info and logged-in flag
		// are cleared.
		assertTrue(next[0].getBooleanExtra(IntentExtras.PASSWORD_CHANGED, false));
		assertNull(UlifeplusApp.instance.userInfo);
		assertFalse(PrefsUtil.get(PrefKey.IS_LOGGED_IN, true));
		LoginActivityCM login = Robolectric.buildActivity(LoginActivityCM.class, next[0]).setup().get();
		assertEquals(MainActivityCM.class.getName(), AccountLoginTest.logIn(login, "ann@example.com", "new1").getComponent().getClassName());
	}

	/** Log out from the drawer: confirm, the saved login is dropped, back to the log-in screen; the next start of the app does not log in. */
	@Test
	public void logOutFromDrawer() throws Exception {
		MainActivityCM main = deviceList("ann@example.com", "secret1");
		main.findViewById(R.id.tv_zhu_xiao).performClick();
		// The drawer item opens a confirm dialog, and its positive button logs out; idling the
		// main looper runs the posted work before the checks.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = AccountLoginTest.started(LoginActivityCM.class);
		// The clear-task flag drops the screens below, so back does not return to the device list.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertNull(UlifeplusApp.instance.userInfo);
		assertTrue(PrefsUtil.get(PrefKey.loggedOut, false));
		// The stored encrypted password is emptied along with the loggedOut flag being set.
		assertEquals("", PrefsUtil.get(PrefKey.encryptedPassword, ""));

		// The current version code is stored as an earlier start would leave it, before the app is
		// reset and the splash launched again.
		PrefsUtil.put(PrefKey.VERSION_CODE, AppUtil.getVersionCode(main));
		resetApp();
		Activity splash = AppHost.launch(0);
		waitFor(() -> splash.findViewById(R.id.btn_has_user).isShown());
		// The logged-out flag stops the saved login: the splash shows its buttons and no device
		// list is started.
		assertNull(AccountLoginTest.started(MainActivityCM.class));
	}
}
