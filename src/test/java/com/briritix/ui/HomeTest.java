/*
 * Checks the home screen's three tabs and its check for a newer app version, run against the test
 * backend. Each test builds HomeNewActivity, which starts the version offer only when the backend
 * reports a newer version; versionOffer waits for that start and returns its intent. The @After
 * hook clears the latest version, so a newer version set by one test offers no update in the next.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.calledSince;
import static com.briritix.TestSupport.loggedIn;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.waitForNext;
import static com.briritix.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;

import com.briritix.ui.my.DieticianOfMyFMActivity;
import com.briritix.yysapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Home's tabs and the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void noNewVersion() throws Exception {
		server().setLatestVersion(null, null, false, null);
	}

	private Intent versionOffer() throws Exception {
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		// Waits for the first activity home starts and requires it to be the version offer.
		Intent offer = waitForNext(home);
		assertEquals(NewVersionActivity.class.getName(), offer.getComponent().getClassName());
		return offer;
	}

	@Test
	public void tabsSwitchAndNoOfferWithoutNewerVersion() throws Exception {
		loggedIn();
		BackendServer server = server();
		int calls = server.calls.size();
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		// Robolectric hosts the tabs in a TabHost of its own, which records each tab's content
		TabHost tabs = home.getTabHost();
		String[] tags = { "first", "second", "third" };
		Class<?>[] screens = { AskHomeActivity.class, DieticianOfPatientsFMActivity.class, DieticianOfMyFMActivity.class };
		for (int i = 0; i < 3; i++) {
			// Each tab is looked up by its tag and checked by the activity its content intent
			// names.
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getSpecByTag(tags[i]));
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("first", tabs.getCurrentTabTag());
		// Buttons are pressed in the order second, third, first, so after press i the current tab
		// is tags[(i + 1) % 3]: second, then third, then back to first.
		int[] buttons = { R.id.main_tab_second, R.id.main_tab_three, R.id.main_tab_first };
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(tags[(i + 1) % 3], tabs.getCurrentTabTag());
		}

		// The check must have been called, with 300 ms more for its answer to arrive. With no
		// newer version, nothing is started.
		waitUntil(() -> calledSince(server, calls, "api/dietican/checkVersion"));
		long end = System.currentTimeMillis() + 300;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		loggedIn();
		byte[] apk = "new version of the app".getBytes();
		server().setLatestVersion(2, "修复了已知问题", false, apk);
		Intent offer = versionOffer();
		// is_must is 0 for an update that is not forced, and the later button stays visible.
		assertEquals("0", offer.getStringExtra("is_must"));
		NewVersionActivity dialog = Robolectric.buildActivity(NewVersionActivity.class, offer).setup().get();
		assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.pop_content)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.chooseNext).getVisibility());
		int calls = server().calls.size();
		// Two quick taps must still lead to exactly one download and one install intent, both
		// checked below.
		dialog.findViewById(R.id.chooseNew).performClick();
		dialog.findViewById(R.id.chooseNew).performClick();
		Intent install = waitForNext(dialog);
		long end = System.currentTimeMillis() + 300;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(dialog).getNextStartedActivity());
		ArrayList<String> since = new ArrayList<String>(server().calls.subList(calls, server().calls.size()));
		assertEquals(1, Collections.frequency(since, "index/processDownload"));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose bytes must equal what the
		// backend served.
		assertTrue(install.getData().getPath().endsWith("/updateApkFile/cornfielddoctor.apk"));
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// A forced update hides the later option and its divider line.
		server().setLatestVersion(3, "必须更新", true, apk);
		dialog = Robolectric.buildActivity(NewVersionActivity.class, versionOffer()).setup().get();
		assertEquals(View.GONE, dialog.findViewById(R.id.chooseNext).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.line).getVisibility());
	}
}
