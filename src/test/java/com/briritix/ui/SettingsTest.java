/*
 * Covers the settings flows against the test backend: changing the password, the about screen with
 * its version check, terms page and customer-service calls, and logout. Screens are built directly
 * or from intents recorded by the shadows. Local checks show a toast at once, while server checks
 * are awaited with waitForToast or waitUntil. The version test changes the shared backend and
 * resets it in a finally block.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.loggedIn;
import static com.briritix.TestSupport.login;
import static com.briritix.TestSupport.offline;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.settle;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForNext;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Account;

import com.briritix.apiservice.ApiService;
import com.briritix.ui.dialog.SelectDelWindow;
import com.briritix.ui.my.DieticianOfMyFMActivity;
import com.briritix.ui.my.UpdatePwdActivity;
import com.briritix.yysapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Settings: password change, about, terms, customer service, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads the text of a TextView in the given activity by id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the old password and both copies of the new one, then presses the confirm button.
	 * Tests pick which checks fail by the three values they pass.
	 */
	private static void changePassword(UpdatePwdActivity screen, String old, String one, String two) {
		((EditText) screen.findViewById(R.id.oldpwdTv)).setText(old);
		((EditText) screen.findViewById(R.id.newPwdOneTv)).setText(one);
		((EditText) screen.findViewById(R.id.newPwdTwoTv)).setText(two);
		screen.findViewById(R.id.rightbt).performClick();
	}

	/**
	 * Checks a wrong old password, a mismatched new pair and a successful change, then logs in
	 * again with the new password.
	 */
	@Test
	public void changePassword() throws Exception {
		Account account = loggedIn();
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		// A wrong old password passes the local checks and is refused by the server, so the toast
		// appears only asynchronously.
		changePassword(screen, "wrong11", "newpass2", "newpass2");
		waitForToast("密码修改失败，请重新检查后再次修改");
		// Mismatched new passwords are caught locally. The toast is there immediately, with no
		// waiting.
		changePassword(screen, "secret1", "newpass2", "newpass3");
		assertEquals("新密码两次输入不一致，请确认", toast());
		changePassword(screen, "secret1", "newpass2", "newpass2");
		waitForToast("密码修改成功");
		assertTrue(screen.isFinishing());
		// A successful change closes the screen and stores the new password under psw in the
		// userinfo preferences. The login that follows proves the server accepts it.
		assertEquals("newpass2", screen.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("psw", ""));

		Login login = login(account.mobile, "newpass2");
		assertEquals(HomeNewActivity.class.getName(), waitForNext(login).getComponent().getClassName());
	}

	/**
	 * Checks the about screen in three version states, the terms page and both customer-service
	 * call screens.
	 */
	@Test
	public void aboutTermsAndService() throws Exception {
		loggedIn();
		// With no newer version on the backend the screen shows the up-to-date label. Clicking the
		// version row then starts nothing.
		MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
		assertEquals("营养师1.0", text(about, R.id.version_num));
		waitUntil(() -> "当前为最新版".equals(text(about, R.id.version_isNewTv)));
		about.findViewById(R.id.version_isNew).performClick();
		assertNull(shadowOf(about).getNextStartedActivity());

		// The terms page is loaded from serverUrl plus the terms path. Fetching it directly must
		// return HTTP 200 with the terms heading.
		about.findViewById(R.id.terms_server).performClick();
		Intent terms = shadowOf(about).getNextStartedActivity();
		ReadMine readMine = Robolectric.buildActivity(ReadMine.class, terms).setup().get();
		String url = shadowOf((WebView) readMine.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(ApiService.serverUrl + "terms/serviceTermDoc.html", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("服务条款"));
		}

		// The customer-service entry opens the selection window with type "4". Its btn_cancel
		// starts an ACTION_CALL intent for a tel: URI.
		about.findViewById(R.id.Cust_serNo).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals("4", call.getStringExtra("type"));
		SelectDelWindow dialog = Robolectric.buildActivity(SelectDelWindow.class, call).setup().get();
		dialog.findViewById(R.id.btn_cancel).performClick();
		Intent dial = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// Pop_upWindow, built on its own, dials a different number from its btn_cancel button.
		Pop_upWindow popUp = Robolectric.buildActivity(Pop_upWindow.class).setup().get();
		popUp.findViewById(R.id.btn_cancel).performClick();
		assertEquals("tel:4001234567", shadowOf(popUp).getNextStartedActivity().getDataString());

		// When the version check cannot reach the server, settle() lets the failed request finish,
		// and the label still reads as up to date.
		offline(() -> {
			MyAboutActivity unreachable = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
			settle();
			assertEquals("当前为最新版", text(unreachable, R.id.version_isNewTv));
		});

		// A newer version 5 is published with release text. The screen then shows the new-version
		// label, and clicking it opens NewVersionActivity with that text in the content extra.
		try {
			server().setLatestVersion(5, "新功能", false, new byte[1]);
			MyAboutActivity newer = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
			waitUntil(() -> "有新版本".equals(text(newer, R.id.version_isNewTv)));
			newer.findViewById(R.id.version_isNew).performClick();
			Intent offer = shadowOf(newer).getNextStartedActivity();
			assertEquals(NewVersionActivity.class.getName(), offer.getComponent().getClassName());
			assertEquals("新功能", offer.getStringExtra("content"));
		} finally {
			// Clearing the version in finally means a failed assertion still does not leave a
			// pending update on the shared server for later tests.
			server().setLatestVersion(null, null, false, null);
		}
	}

	/**
	 * Checks that logging out from settings closes the screen, clears auto-login, and makes the
	 * server drop the old token.
	 */
	@Test
	public void logoutEndsTheSession() throws Exception {
		Account account = loggedIn();
		String token = account.token;
		DieticianOfMyFMActivity my = Robolectric.buildActivity(DieticianOfMyFMActivity.class).setup().get();
		// Settings are reached from the My tab so that the tab receives the logout result below.
		my.findViewById(R.id.die_homeOfAdvisory_tableMore).performClick();
		Intent settings = shadowOf(my).getNextStartedActivity();
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class, settings).setup().get();
		// Logout finishes settings with RESULT_OK and sets isauto to "0" in userinfo. The server
		// clears the account's token asynchronously, hence the wait.
		set.findViewById(R.id.profile_login_out).performClick();
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		assertEquals("0", set.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("isauto", ""));
		waitUntil(() -> account.token == null);
		// A direct POST with the old token gets a response body containing code 1, so the server
		// no longer accepts that token.
		HttpURLConnection call = (HttpURLConnection) new URL(ApiService.serverUrl + "api/dietican/getBaseInfo").openConnection();
		call.setRequestMethod("POST");
		call.setRequestProperty("token", token);
		try (InputStream in = call.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
		}

		// Passing RESULT_OK back to the My tab makes it start the Login screen.
		shadowOf(my).receiveResult(settings, Activity.RESULT_OK, new Intent());
		assertEquals(Login.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}
}
