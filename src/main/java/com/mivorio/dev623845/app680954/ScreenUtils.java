/*
 * Reads two display facts from a Context's resources: whether the screen-size bucket is large or
 * above, and the current width in pixels.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {
	private ScreenUtils() {
	}

	/**
	 * Large and extra-large screens adapt their column count to the container.
	 */
	public static boolean useAdaptiveColumns(Context context) {
		final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Masking keeps only the size bits; large and xlarge pass, while small, normal and
		// undefined do not.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The display's width in pixels.
	 */
	public static int getVisualScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
