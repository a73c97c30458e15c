/*
 * Exercises account flows of PlatformClient against SimPlatform: registration gated by the
 * verification code, login and the session fields it sets on the client, and both password-change
 * routes. Each test depends on PlatformTestBase for a fresh client and for await and code, which
 * take results per command in arrival order.
 */
package app.platform.client;

import static org.junit.Assert.*;

import com.gos.platform.api.result.LoginResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.sim.SimPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformAccountTest extends PlatformTestBase {

	@Test
	public void registerThenLogInWithRightAndWrongPassword() {
		// Registering needs the BS address and net connection, so the test connects directly
		// instead of through login().
		connect();
		client.getVerifyCode(1, "ann@x", 1, 86, "", "");
		assertEquals(0, code(PlatCmd.getVerifyCode));
		// A code other than the one issued for the account is refused with ERR_VERIFY_CODE.
		client.regist(1, 86, "ann@x", "pw1", "ann@x", "", "not-it", "Ann", "phone", false);
		assertEquals(SimPlatform.ERR_VERIFY_CODE, code(PlatCmd.regist));
		// The simulator hands back the issued code, so the test can supply the right one.
		client.regist(1, 86, "ann@x", "pw1", "ann@x", "", SimPlatform.get().verifyCode("ann@x"), "Ann", "phone", false);
		assertEquals(0, code(PlatCmd.regist));

		client.login("ann@x", "pw2", "android", true);
		assertEquals(SimPlatform.ERR_PASSWORD, code(PlatCmd.login));
		client.login("ann@x", "pw1", "android", true);
		// Uses await instead of code to inspect the fields that the successful login copied onto
		// the client.
		LoginResult ok = await(PlatCmd.login);
		assertEquals(0, ok.getResponseCode());
		assertEquals(ok.getSessionId(), client.getSessionId());
		assertEquals(ok.accessToken, client.getAccessToken());
		assertEquals("ann@x", client.getUserName());
		assertEquals(86, ok.getAreaId());
	}

	@Test
	public void passwordChangeByVerificationCode() {
		login("ann");
		// login("ann") registered with "pw". Before a type-2 code is requested, "123" is refused.
		client.modifyPasswordByVerify(1, "ann", "new", "123", false);
		assertEquals(SimPlatform.ERR_VERIFY_CODE, code(PlatCmd.modifyPasswordByVerify));
		client.getVerifyCode(2, "ann", 1, 86, "", "");
		// The result is consumed unchecked; only the issued code matters below.
		code(PlatCmd.getVerifyCode);
		client.modifyPasswordByVerify(1, "ann", "new", SimPlatform.get().verifyCode("ann"), true);
		assertEquals(0, code(PlatCmd.modifyPasswordByVerify));
		client.login("ann", "new", "android", false);
		assertEquals(0, code(PlatCmd.login));
	}

	@Test
	public void userPasswordChangeChecksTheOldOne() {
		login("ann");
		client.modifyUserPassword("ann", "bad", "pw2", true);
		assertEquals(SimPlatform.ERR_PASSWORD, code(PlatCmd.modifyUserPassword));
		client.modifyUserPassword("ann", "pw", "pw2", true);
		assertEquals(0, code(PlatCmd.modifyUserPassword));
		// The old password stops working once the change succeeds.
		client.login("ann", "pw", "android", true);
		assertEquals(SimPlatform.ERR_PASSWORD, code(PlatCmd.login));
		client.login("ann", "pw2", "android", true);
		assertEquals(0, code(PlatCmd.login));
	}
}
