/*
 * Static checks the screens use to choose a wallpaper route: canUseSetAs is true from API level 9
 * (Gingerbread), and hasFallback reports whether FALLBACK_ACTIVITY names a screen.
 */
package com.mivorio.dev623845.app680954;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the screens set a wallpaper: through the set-as chooser where the platform has it, else
 * straight from the asset, or through the app's own fallback screen when it has one.
 */
public final class WallpaperSupport {
	/**
	 * The app's screen for setting a wallpaper when no app takes ACTION_ATTACH_DATA; this app has
	 * none.
	 */
	private static final Class<? extends Activity> FALLBACK_ACTIVITY = null;

	private WallpaperSupport() {
	}

	public static boolean canUseSetAs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasFallback() {
		return FALLBACK_ACTIVITY != null;
	}

	public static void showFallback(Activity activity) {
		// Call only after hasFallback returns true; the intent targets FALLBACK_ACTIVITY as it
		// stands.
		activity.startActivity(new Intent(activity, FALLBACK_ACTIVITY));
	}
}
