/*
 * Tests drive the app on a simulated phone against replacement servers, through registration,
 * login, password recovery and change, account switching, logout and lost sessions. Each test
 * checks both the screen on top and the server's own account, SMS and session records. Each test
 * gets new Servers and a new Phone from AppTest's @Before. Most steps are followed by
 * run(seconds), because server replies, dialogs and timers only take effect while the phone's
 * clock advances; asserting earlier would still see the previous screen. UserData.getInstance() is
 * the app's side of the login, compared against servers.accounts.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.belnotec.modles.UserData;
import replacement.server.PeerPhone;
import com.belnotec.settings.AccountReset;
import com.belnotec.ui.custom.ModifyPwdDialog;
import com.belnotec.ui.custom.RecoverPwdDialog;
import com.belnotec.util.TcpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class AccountTest extends AppTest {

	/**
	 * Launches, waits 2.5 s like loggedIn does, then taps through to the login screen. Callers
	 * that need an account must open it on the server first.
	 */
	private void openLogin() {
		phone.launch();
		run(2.5);
		click(R.id.reg_text_layout);
	}

	/**
	 * Needs the main screen on top, as after loggedIn, and fails at once unless the account
	 * settings screen opens.
	 */
	private void openAccountSettings() {
		click(R.id.ic_set_layout);
		click(R.id.account_setting);
		assertEquals(AccountSettingActivity.class, top().getClass());
	}

	@Test
	public void oneKeyRegistrationRegistersTheSimNumberAndOffersAPasswordChange() {
		phone.launch();
		run(2.5);
		// The tap comes 2.5 s after launch, before the 8 s after which the launcher registers on
		// its own (see the next test).
		click(R.id.a_key_registered);
		run(3);
		assertEquals("注册成功，赶紧拨打免费电话吧", dialogMessage());
		clickDialogPositive();
		assertEquals(ModifyPassWordActivity.class, top().getClass());
		// The password the server generated for the SIM number must be the one the app saved.
		assertEquals(servers.accounts.find(simNumber()).password, UserData.getInstance().getPassword());
		assertTrue(UserData.getInstance().isLogin());
	}

	@Test
	public void theLauncherRegistersTheSimNumberByItselfWhenLeftUntouched() {
		phone.launch();
		// No tap: only time passes, and registration still happens.
		run(8);
		assertEquals("注册成功，赶紧拨打免费电话吧", dialogMessage());
		assertEquals(servers.accounts.find(simNumber()).password, UserData.getInstance().getPassword());
		assertTrue(UserData.getInstance().isLogin());
	}

	@Test
	public void oneKeyRegistrationWithoutSimNumberFallsBackToManualRegistration() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// With no line number the SIM number is unknown, so one-key registration cannot go ahead
		// and the manual registration screen is expected instead.
		shadowOf(tm).setLine1Number(null);
		phone.launch();
		run(2.5);
		click(R.id.a_key_registered);
		run(3);
		assertEquals(RegisterActivity.class, top().getClass());
	}

	@Test
	public void registrationByNumberChecksTermsAndNumberThenConfirms() {
		openLogin();
		click(R.id.user_login_register);
		assertEquals(RegisterActivity.class, top().getClass());
		type(R.id.user_register_phone, "13900139000");
		// The first tap leaves the terms unaccepted, as the dialog below shows. The second tap
		// accepts them again for the rest of the test.
		click(R.id.LicenceView);
		click(R.id.user_register);
		assertEquals("需阅读并同意邦邦掌柜的条款进行注册.", dialogMessage());
		clickDialogPositive();
		click(R.id.LicenceView);

		type(R.id.user_register_phone, "12345");
		click(R.id.user_register);
		// A short number is rejected as the field's error, not as a dialog, and before any
		// request.
		assertEquals("请输入合法的手机号码!", ((EditText) top().findViewById(R.id.user_register_phone)).getError().toString());

		type(R.id.user_register_phone, "13900139000");
		click(R.id.user_register);
		run(3);
		// Exactly one SMS goes to the number, and it carries the password the server generated.
		assertEquals(1, servers.accounts.smsTo("13900139000").size());
		assertTrue(servers.accounts.smsTo("13900139000").get(0).text.contains(servers.accounts.find("13900139000").password));
		// the number is registered and logged in: the success dialog shows in front and leads to the password change
		assertEquals(RegisterActivity.class, top().getClass());
		assertEquals("注册成功，赶紧拨打免费电话吧", dialogMessage());
		clickDialogPositive();
		assertEquals(ModifyPassWordActivity.class, top().getClass());
		assertEquals(servers.accounts.find("13900139000").password, UserData.getInstance().getPassword());
		assertTrue(UserData.getInstance().isLogin());
	}

	@Test
	public void logInOpensMainScreenSignallingSessionAndHeartbeat() throws Exception {
		// Element 1 of loggedIn's result is the password; element 0 is the number.
		String password = loggedIn()[1];
		assertEquals(ActivityYxMain.class, top().getClass());
		assertTrue(UserData.getInstance().isLogin());
		assertTrue(servers.online(UserData.getInstance().getId()));
		// A positive ping count shows the heartbeat has started.
		assertTrue(DfineAction.PING_COUNT > 0);
		// the saved login is kept off the shared card, which other apps read
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(android.os.Environment.getExternalStorageDirectory().toPath())) {
			for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(java.nio.file.Files::isRegularFile)::iterator) {
				assertFalse(file.toString(), new String(java.nio.file.Files.readAllBytes(file), "UTF-8").contains(password));
			}
		}
	}

	@Test
	public void logInWithWrongPasswordStaysOnLoginScreen() {
		// The account exists, but the password typed below is not its own.
		servers.accounts.open(simNumber());
		openLogin();
		type(R.id.user_login_name, simNumber());
		type(R.id.user_login_pwd, "wrong-password");
		click(R.id.user_login);
		run(3);
		assertEquals(UserLogin.class, top().getClass());
		assertEquals("用户名/密码不正确!", toast());
		assertFalse(UserData.getInstance().isLogin());
	}

	@Test
	public void passwordRecoverySendsTheSmsOncePerThirtySeconds() {
		servers.accounts.open(simNumber());
		openLogin();
		click(R.id.user_forget_passsword);
		// The dialog's field is set directly, because type() looks up ids on the activity and not
		// on the dialog.
		RecoverPwdDialog recover = (RecoverPwdDialog) dialog();
		recover.mPhoneNumbEditText.setText(simNumber());
		clickDialogPositive();
		run(2);
		assertEquals(1, servers.accounts.smsTo(simNumber()).size());

		// The second request comes about 3.5 s after the first, inside the 30 s window, so only a
		// notice toast appears and the SMS count stays at 1.
		click(R.id.user_forget_passsword);
		((RecoverPwdDialog) dialog()).mPhoneNumbEditText.setText(simNumber());
		clickDialogPositive();
		run(1);
		assertTrue(toast(), toast().startsWith("短信已发送"));
		assertEquals(1, servers.accounts.smsTo(simNumber()).size());
	}

	@Test
	public void changePasswordAfterRegistrationLogsInAgainWithTheNewOne() {
		phone.launch();
		run(2.5);
		click(R.id.a_key_registered);
		run(3);
		// Confirming the registration dialog opens the password change screen.
		clickDialogPositive();
		type(R.id.new_password, "abc12345");
		type(R.id.enter_password, "abc12345");
		click(R.id.change_complete);
		run(4);
		assertEquals("abc12345", servers.accounts.find(simNumber()).password);
		assertEquals(ActivityYxMain.class, top().getClass());
		assertTrue(UserData.getInstance().isLogin());
	}

	@Test
	public void changePasswordFromAccountSettingsChecksTheOldOne() {
		String[] login = loggedIn();
		openAccountSettings();
		click(R.id.modifyPwdLinearLayout);
		ModifyPwdDialog dialog = (ModifyPwdDialog) dialog();
		// A wrong old password must yield the error toast and leave the server's password
		// unchanged.
		dialog.mOldPwdEditText.setText("000000x");
		dialog.mNewPwdEditText.setText("abc12345");
		dialog.mConfirmNewPwdEditText.setText("abc12345");
		// The dialog submits through BUTTON_NEGATIVE, not the positive button.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		run(2);
		assertEquals("原始密码输入错误,请重新输入", toast());
		assertEquals(login[1], servers.accounts.find(simNumber()).password);

		click(R.id.modifyPwdLinearLayout);
		dialog = (ModifyPwdDialog) dialog();
		dialog.mOldPwdEditText.setText(login[1]);
		dialog.mNewPwdEditText.setText("abc12345");
		dialog.mConfirmNewPwdEditText.setText("abc12345");
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		run(4);
		assertEquals("abc12345", servers.accounts.find(simNumber()).password);
		assertTrue(UserData.getInstance().isLogin());
	}

	@Test
	public void switchAccountLogsInAsTheOtherUser() {
		loggedIn();
		servers.accounts.open("13700137000");
		String other = servers.accounts.find("13700137000").password;
		openAccountSettings();
		// On the account settings screen the same id leads on to AccountReset.
		click(R.id.account_setting);
		assertEquals(AccountReset.class, top().getClass());
		type(R.id.name, "13700137000");
		type(R.id.password, other);
		click(R.id.user_login);
		run(4);
		assertEquals("13700137000", UserData.getInstance().getPhoneNum());
		assertTrue(servers.online(servers.accounts.find("13700137000").uid));
	}

	@Test
	public void logOutEndsTheSessionAndClosesTheScreens() {
		loggedIn();
		String uid = UserData.getInstance().getId();
		// Menu item 0 of the main screen logs out. top() being null afterwards means every
		// activity has finished.
		shadowOf(top()).clickMenuItem(0);
		run(2);
		assertFalse(servers.online(uid));
		assertFalse(UserData.getInstance().isLogin());
		assertNull(top());
	}

	@Test
	public void loggingInOnAnotherPhoneShowsTheForcedLogoutDialog() throws Exception {
		String[] login = loggedIn();
		// A second client logs in with the same credentials and connects to signalling; the server
		// then pushes the forced logout to this phone.
		PeerPhone other = new PeerPhone();
		other.login(login[0], login[1]);
		other.connect();
		run(2);
		assertEquals(TerminalLoginDialogActivity.class, top().getClass());
		assertTrue(dialogMessage().contains("其他手机上登录"));
		assertFalse(UserData.getInstance().isLogin());
		other.close();
	}

	@Test
	public void passwordChangedOnAnotherPhoneShowsTheForcedLogoutDialog() throws Exception {
		String[] login = loggedIn();
		PeerPhone other = new PeerPhone();
		other.login(login[0], login[1]);
		String uid = UserData.getInstance().getId();
		// The request must answer result 0; the old and new passwords are sent in hexRc4's form.
		assertEquals(0, other.get("changepwd?uid=" + uid + "&oldpwd=" + hexRc4(login[1]) + "&newpwd=" + hexRc4("abc12345"))
				.getInt("result"));
		run(2);
		assertEquals(TerminalLoginDialogActivity.class, top().getClass());
		assertTrue(dialogMessage().contains("密码已更换"));
	}

	/**
	 * Passes the text to RC4.encry_RC4_byte and turns the bytes to text with RC4.toHex.
	 */
	private static String hexRc4(String text) {
		return com.belnotec.tools.RC4.toHex(com.belnotec.tools.RC4.encry_RC4_byte(text));
	}

	@Test
	public void theInstallIsReportedOnceWhenLoggedIn() {
		loggedIn();
		// runUntil polls every 0.5 s for up to 5 s until exactly one reportinstall request has
		// arrived.
		assertTrue(runUntil(() -> servers.received("reportinstall").size() == 1, 5));
		// After the sessions expire the app logs in again, but the install report count must stay
		// at 1.
		servers.expireSessions();
		run(6);
		assertTrue(UserData.getInstance().isLogin());
		assertEquals(1, servers.received("reportinstall").size());
	}

	@Test
	public void expiredSessionLogsInAgain() {
		loggedIn();
		String uid = UserData.getInstance().getId();
		String oldSsid = UserData.getInstance().getSsid();
		servers.expireSessions();
		run(6);
		assertTrue(servers.online(uid));
		// A new login gets a new ssid, and the TCP connection is up again.
		assertFalse(oldSsid.equals(UserData.getInstance().getSsid()));
		assertTrue(TcpUtil.isConnection());
	}
}
