/*
 * Static helpers that MivorioActivity calls for menu handling and theming: handleOptionsItem
 * consumes only the home item, and getThemeId hands every screen the same style.
 */
package com.mivorio.dev623845.app680954;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Menu items shared by every screen, and the style that screens apply.
 */
public final class MenuActionHandler {
	private MenuActionHandler() {
	}

	/**
	 * The home button finishes the screen. Returns whether the item was taken.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		// False lets the caller fall through to the superclass handler.
		return false;
	}

	public static int getThemeId(Context context) {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}
}
