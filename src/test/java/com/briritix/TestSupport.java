/*
 * Shared helpers for the Robolectric tests: one BackendServer per JVM at the dieticanApp.serverUrl
 * property, accounts created and logged in on it, push delivery, cutting the app off its backend,
 * and waiting loops. The app's statics (Config, ApiService, the DB singletons) outlive a single
 * test, so the helpers reset them. The app's answers come from background threads and the main
 * looper, so checks go through waitUntil or settle, which idle the looper between polls.
 */
package com.briritix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.Account;
import backend.BackendServer;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.db.DB_Message;
import com.briritix.db.DB_Talk;
import com.briritix.ui.Login;
import com.briritix.util.User;
import com.briritix.yysapp.R;
import com.igexin.sdk.PushManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the backend stand-in, waiting for the app, reading what it shows. */
public final class TestSupport {

	private static BackendServer server;
	/**
	 * Seeded from the clock so numbers differ between runs; each call takes the next value, so no
	 * two calls in one run share a number.
	 */
	private static final AtomicInteger mobiles = new AtomicInteger((int) (System.nanoTime() % 1000000));

	public static synchronized BackendServer server() throws Exception {
		if (server == null) {
			// Created once per JVM on the port of the configured server URL and reused afterwards,
			// which is why tests keep their accounts apart through newMobile.
			server = new BackendServer(URI.create(System.getProperty("dieticanApp.serverUrl")).getPort());
		}
		// Every call marks external storage as mounted and clears the cached database instances,
		// whatever the previous test left.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DB_Talk.instance = null;
		DB_Message.instance = null;
		return server;
	}

	/** A mobile number no other test uses. */
	public static String newMobile() {
		// 139 followed by the counter padded to eight digits; for example, 42 gives 13900000042.
		return String.format("139%08d", mobiles.incrementAndGet());
	}

	/** A new account, logged in as Login leaves it: token file, saved login and client id. */
	public static Account loggedIn() throws Exception {
		String mobile = newMobile();
		Account account = server().createAccount(mobile, "secret1");
		// Token and client id are set straight on the server's Account, so no login request is
		// needed.
		account.token = UUID.randomUUID().toString();
		account.clientId = "cid-" + mobile;
		Config.cliendid = account.clientId;
		// what a new process of the app starts with
		Config.mydieticanAuthVo = new DieticanAuthVo();
		Config.dieticanAuthVo = new DieticanAuthVo();
		Config.realName = Config.sex = Config.location = Config.city = "";
		Config.clinicalExperience = Config.jobtitle = Config.employerStr = "";
		Config.myUi = false;
		Config.imagemap = new HashMap<String, Bitmap>();
		// Writes the token where User.readTocken finds it, and the saved login, with isauto 1,
		// into the userinfo preferences.
		User.writeTocken(account.token);
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("name", mobile).putString("psw", "secret1").putString("token", account.token)
				.putString("isauto", "1").commit();
		return account;
	}

	/** A logged-in account whose certification the back office approved. */
	public static Account certified() throws Exception {
		Account account = loggedIn();
		account.profile.addProperty("realName", "王芳");
		account.profile.addProperty("company", "协和医院");
		account.profile.addProperty("jobTitle", "中级");
		account.profile.addProperty("sex", 0);
		// attestType 3 is the state DieticianInfoActivity treats as certified.
		account.attestType = 3;
		return account;
	}

	/** Logs in through the login screen. */
	public static Login login(String mobile, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.name)).setText(mobile);
		((EditText) login.findViewById(R.id.psw)).setText(password);
		// The login request runs in the background, so callers wait for its toast or next screen.
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Delivers a payload as the push service does: a broadcast to the app's receiver. */
	public static void push(String payload) {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers, and the payload travels as bytes
		// with action 10001. The taskid and messageid come from the payload's hash, so equal
		// payloads carry equal ids.
		context.sendBroadcast(new Intent(PushManager.ACTION).setPackage(context.getPackageName())
				.putExtra("action", 10001).putExtra("payload", payload.getBytes())
				.putExtra("taskid", "task-" + payload.hashCode()).putExtra("messageid", "msg-" + payload.hashCode()));
		// Idling the main looper runs the receiver before push returns, so the test can read its
		// results straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a test does while the app is cut off from its backend. */
	public interface Offline {
		/**
		 * Unlike Runnable, run may throw, so the steps can make checked calls.
		 */
		void run() throws Exception;
	}

	/**
	 * Runs the steps with the app cut off from its backend, as a lost connection does, waits until
	 * their calls have failed, then joins the backend again.
	 */
	public static void offline(Offline steps) throws Exception {
		connect("http://127.0.0.1:1/dieticanApp/");
		try {
			steps.run();
			// settle runs inside the try, so the failed calls have ended before the backend
			// becomes reachable again.
			settle();
		} finally {
			// The finally block restores the configured backend even when a step throws, so later
			// tests are not left offline.
			connect(System.getProperty("dieticanApp.serverUrl"));
		}
	}

	private static void connect(String serverUrl) throws Exception {
		Field service = ApiService.class.getDeclaredField("httpService");
		service.setAccessible(true);
		// Clears ApiService's private cached httpService by reflection before initHttpService runs
		// with the new serverUrl.
		service.set(null, null);
		ApiService.serverUrl = serverUrl;
		ApiService.getInstance().initHttpService();
	}

	/** Waits until the background calls started so far have ended and their results are shown. */
	public static void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks one after another, so this latch task counts down
		// only after every task queued before it has finished. The idles before and after run
		// whatever was posted to the main looper.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitUntil(() -> done.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the stand-in received a call of that path after its first `from` calls. */
	public static boolean calledSince(BackendServer server, int from, String path) {
		// Copies the recorded calls first so the check reads one snapshot; from must not exceed
		// their count.
		List<String> calls = new ArrayList<String>(server.calls);
		return calls.subList(from, calls.size()).contains(path);
	}

	/** Runs the main looper until the condition holds, as the app's background calls finish. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 15 seconds, idling the main looper on each pass so posted results run,
		// and sleeps between passes so background threads can advance. On timeout, fail ends the
		// test with an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		String text = ShadowToast.getTextOfLatestToast();
		// A toast built from a custom view has no shadow text, so its view is read as a TextView
		// instead.
		return text != null ? text : ((TextView) toast.getView()).getText().toString();
	}

	public static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast counts, so a matching toast left over from an earlier step
		// satisfies this at once.
		waitUntil(() -> text.equals(toast()));
	}

	/** The next screen that the activity started, once it has started one. */
	public static Intent waitForNext(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call sees the next one;
		// the array carries the intent out of the lambda.
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
