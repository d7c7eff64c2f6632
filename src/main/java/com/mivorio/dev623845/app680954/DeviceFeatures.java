/*
 * Builds the app-wide share intent: a plain-text ACTION_SEND that carries the app's name, wrapped
 * in a system chooser titled with the share_using string.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.content.Intent;

public final class DeviceFeatures {
	private DeviceFeatures() {
	}

	/**
	 * A chooser for sharing a line of text that names the app.
	 */
	public static Intent createShareIntent(Context context) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}
}
