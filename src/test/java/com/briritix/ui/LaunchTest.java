/*
 * Checks that, with no saved login, the launcher screen starts Login and finishes itself, and that
 * Login then shows the name and password fields.
 */
package com.briritix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.briritix.yysapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherWithoutSavedLoginOpensLogin() {
		// Nothing is logged in first, unlike the other tests, which begin by calling loggedIn.
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		Login login = Robolectric.buildActivity(Login.class, next).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.name).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.psw).getVisibility());
	}
}
