/*
 * Starts activities from one place, passing the intent straight to the given activity.
 */
package com.mivorio.dev623845.app680954;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
	private Navigator() {
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
