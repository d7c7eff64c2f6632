/*
 * Template for screens. onCreate applies the theme, lets the subclass set its layout, sets the
 * title and home button from subclass hooks, and then loads ads if the subclass asks for them.
 * setTheme runs before super.onCreate because the platform needs the theme before the window is
 * built. The layout is set before setupActivity reads the support action bar.
 */
package com.mivorio.dev623845.app680954;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for the app's screens: applies the theme, sets the content layout, the title and the home
 * button, and loads ads where the screen shows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	/**
	 * Zero is never a valid resource ID, so the first setThemeIfNeeded always applies the style.
	 */
	private int appliedThemeStyle = 0;

	protected abstract String getActivityTitle();

	protected abstract boolean shouldShowAds();

	protected abstract String getPageName();

	protected abstract void setContentLayout();

	protected abstract boolean showHomeButton();

	public abstract String[] getActivityClasses();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setThemeIfNeeded();
		super.onCreate(savedInstanceState);
		setContentLayout();
		setupActivity();
		if (shouldShowAds()) {
			loadAds();
		}
	}

	protected int getThemeStyle() {
		return MenuActionHandler.getThemeId(this);
	}

	protected void setThemeIfNeeded() {
		final int style = getThemeStyle();
		if (style != appliedThemeStyle) {
			setTheme(style);
			appliedThemeStyle = style;
		}
	}

	protected void setupActivity() {
		setTitle(getActivityTitle());
		final ActionBar actionBar = getSupportActionBar();
		// A theme without an action bar leaves this null, and then only the title is set.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(showHomeButton());
		}
	}

	/**
	 * Screens that show ads load them in their override.
	 */
	public void loadAds() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Short-circuit: the superclass sees the item only when the home handling did not take it.
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}
}
