/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and lets the screens run.
 */
package com.mivorio.dev623845.app680954;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	/**
	 * Shows no ad: the ad container is hidden.
	 */
	public static void loadBanner(Activity activity, LinearLayout adLayout, AdSizes.Placement placement) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}

	public static void onActivityCreated() {
	}
}
