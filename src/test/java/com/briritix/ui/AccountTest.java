/*
 * Drives the launch, login, registration and password-reset screens against the BackendServer. The
 * tests check what reaches the server account, the stored token and preferences, the toasts and
 * the next screen started. Each test gets a fresh mobile number with password secret1 and a client
 * id in Config, so no test touches another's account. Network answers are awaited with waitUntil,
 * waitForToast and waitForNext, because the app handles them off the test thread.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.login;
import static com.briritix.TestSupport.newMobile;
import static com.briritix.TestSupport.offline;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.settle;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForNext;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import backend.Account;
import backend.BackendServer;

import com.briritix.bean.Config;
import com.briritix.ui.login.ForgetPwdActivity;
import com.briritix.ui.login.SetNewPwdActivity;
import com.briritix.util.User;
import com.briritix.yysapp.R;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;

/** Launch, log in, register and reset the login password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private BackendServer server;
	private String mobile;

	@Before
	public void account() throws Exception {
		server = server();
		mobile = newMobile();
		server.createAccount(mobile, "secret1");
		// The client id the server should receive at login; savedLoginLogsInAtLaunch checks it on
		// the account.
		Config.cliendid = "cid-" + mobile;
	}

	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void savedLoginLogsInAtLaunch() throws Exception {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		sp.edit().putString("name", mobile).putString("psw", "secret1").putString("isauto", "1").commit();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		Account account = server.account(mobile);
		// The launch logs in from the saved preferences, and the test waits until the server's
		// fresh token is also the stored one.
		waitUntil(() -> account.token != null && account.token.equals(User.readTocken()));
		assertEquals("cid-" + mobile, account.clientId);
		// Advances the looper's clock three seconds so the launch screen's delayed step runs and
		// starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeNewActivity.class.getName(), className(shadowOf(start).getNextStartedActivity()));

		// A wrong saved password sends the launch to Login, with the server's refusal as the
		// latest toast.
		sp.edit().putString("psw", "wrong").commit();
		start = Robolectric.buildActivity(Start.class).setup().get();
		assertEquals(Login.class.getName(), className(waitForNext(start)));
		assertEquals(BackendServer.WRONG_LOGIN, toast());

		// a new process, before the push service hands the client id to the receiver
		sp.edit().putString("psw", "secret1").commit();
		Config.cliendid = "";
		// The id the push service gives this process; the wait below passes only once the launch
		// has sent it to the server.
		String cid = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
		Start relaunch = Robolectric.buildActivity(Start.class).setup().get();
		waitUntil(() -> cid.equals(account.clientId));
		// the server has the new client id; its answer reaches the screen once the call has ended
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeNewActivity.class.getName(), className(shadowOf(relaunch).getNextStartedActivity()));

		// no network: the dialog's button leads on to the login screen
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Start offline = Robolectric.buildActivity(Start.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Login.class.getName(), className(shadowOf(offline).getNextStartedActivity()));
		// The launch screen closes itself after handing over to Login.
		assertTrue(offline.isFinishing());
	}

	@Test
	public void loginStoresTokenOrRefuses() throws Exception {
		Login login = login(mobile, "wrong1");
		// A refused login shows the server's message and stays on Login without starting anything.
		waitForToast(BackendServer.WRONG_LOGIN);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		login = login(mobile, "secret1");
		assertEquals(HomeNewActivity.class.getName(), className(waitForNext(login)));
		String token = server.account(mobile).token;
		assertEquals(token, User.readTocken());
		// A successful login leaves no corfirmD.txt file in external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "corfirmWFile/corfirmD.txt").exists());
		SharedPreferences sp = login.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		assertEquals(token, sp.getString("token", ""));
		assertEquals("1", sp.getString("isauto", ""));

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Counting registered receivers before and after a full Login lifecycle checks that Login
		// unregisters everything it registers.
		int receivers = app.getRegisteredReceivers().size();
		Robolectric.buildActivity(Login.class).setup().destroy();
		assertEquals(receivers, app.getRegisteredReceivers().size());
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		String newMobile = newMobile();
		RegaAccountActivity rega = Robolectric.buildActivity(RegaAccountActivity.class).setup().get();
		((EditText) rega.findViewById(R.id.regacc_phone)).setText(newMobile);
		rega.findViewById(R.id.datarelay).performClick();
		waitForToast("发送验证码成功");
		String code = server.lastCode(newMobile);
		((EditText) rega.findViewById(R.id.regacc_getVerEt)).setText(code.equals("000000") ? "111111" : "000000");
		rega.findViewById(R.id.right_evabt).performClick();
		waitForToast("验证码错误");
		((EditText) rega.findViewById(R.id.regacc_getVerEt)).setText(code);
		rega.findViewById(R.id.right_evabt).performClick();
		Intent next = waitForNext(rega);
		assertEquals(newMobile, next.getStringExtra("mobile"));

		RegisterPwdActivity pwd = Robolectric.buildActivity(RegisterPwdActivity.class, next).setup().get();
		((EditText) pwd.findViewById(R.id.regacc_pwd)).setText("12345");
		pwd.findViewById(R.id.right_evabt).performClick();
		// A 5-character password is refused locally with an immediate toast and no request, so no
		// account exists yet.
		assertEquals("密码应为6-16个字符！", toast());
		assertNull(server.account(newMobile));
		((EditText) pwd.findViewById(R.id.regacc_pwd)).setText("newpass1");
		pwd.findViewById(R.id.right_evabt).performClick();
		next = waitForNext(pwd);
		assertEquals(RegiSuccessActivity.class.getName(), className(next));
		assertEquals("newpass1", server.account(newMobile).password);

		// Starting the success screen alone logs the new account in and stores the token the
		// server issued.
		Robolectric.buildActivity(RegiSuccessActivity.class, next).setup();
		Account account = server.account(newMobile);
		waitUntil(() -> account.token != null && account.token.equals(User.readTocken()));
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.phoneHint)).setText(mobile);
		((EditText) forget.findViewById(R.id.codeHint)).setText("123456");
		// Both requests run with the backend unreachable, and neither may lead to the next screen.
		offline(() -> {
			forget.findViewById(R.id.veriCode).performClick();
			forget.findViewById(R.id.rightbt).performClick();
		});
		assertNull(shadowOf(forget).getNextStartedActivity());
		forget.findViewById(R.id.veriCode).performClick();
		waitForToast("发送验证码成功");
		((EditText) forget.findViewById(R.id.codeHint)).setText(server.lastCode(mobile));
		forget.findViewById(R.id.rightbt).performClick();
		Intent next = waitForNext(forget);
		assertEquals(mobile, next.getStringExtra("phone"));

		SetNewPwdActivity set = Robolectric.buildActivity(SetNewPwdActivity.class, next).setup().get();
		((EditText) set.findViewById(R.id.newPwd)).setText("changed2");
		set.findViewById(R.id.rightbt).performClick();
		assertEquals(Login.class.getName(), className(waitForNext(set)));

		// After the reset the old password is refused and the new one leads home.
		login(mobile, "secret1");
		waitForToast(BackendServer.WRONG_LOGIN);
		assertTrue(className(waitForNext(login(mobile, "changed2"))).endsWith("HomeNewActivity"));
	}
}
