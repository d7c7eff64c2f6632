/*
 * Drives a DashboardActivity subclass under Robolectric. It checks that the screen finds its own
 * position in getActivityClasses and shows or hides its action bar as hidesActionBar says. It also
 * checks that the share item starts a plain-text share and the home item finishes the screen.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
	/** A dashboard screen listed second among the app's screens. */
	public static class Screen extends DashboardActivity {
		/**
		 * Static because Robolectric builds the activity itself; each test sets it before
		 * buildActivity, so the value is in place when the activity is created.
		 */
		static boolean hideActionBar;

		@Override protected boolean hidesActionBar() { return hideActionBar; }
		@Override protected boolean hasContentAd() { return true; }
		@Override protected String getActivityTitle() { return "Dashboard"; }
		@Override protected boolean shouldShowAds() { return false; }
		@Override protected String getPageName() { return "Dashboard"; }
		@Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
		@Override protected boolean showHomeButton() { return true; }
		@Override public String[] getActivityClasses() {
			// The test expects activityIndex to equal this entry's position, 1.
			return new String[] { "Gallery177848", "DashboardActivityTest$Screen" };
		}
	}

	@Test
	public void dashboardFindsItsIndexSharesTheAppAndHandsHomeOn() {
		Screen.hideActionBar = false;
		final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertEquals(1, screen.activityIndex);
		assertTrue(screen.getSupportActionBar().isShowing());

		shadowOf(screen).clickMenuItem(R.id.share);
		// What was started is the chooser; the ACTION_SEND intent is read from its EXTRA_INTENT
		// extra.
		final Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(screen.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(screen).clickMenuItem(android.R.id.home);
		// finish() marks the activity as finishing, which is the effect the home item is expected
		// to have.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dashboardHidesActionBarWhenItSaysSo() {
		Screen.hideActionBar = true;
		final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertFalse(screen.getSupportActionBar().isShowing());
	}
}
