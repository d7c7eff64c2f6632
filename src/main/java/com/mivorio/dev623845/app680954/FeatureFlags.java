/*
 * Answers whether a feature name appears in the enabled_features string array, reading the
 * resources again on every call; matching uses String.equals, so it is exact and case-sensitive.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;

import java.util.Arrays;

/**
 * Features are enabled by naming them in the enabled_features array.
 */
public class FeatureFlags {
	public boolean isEnabled(Context context, String name) {
		return Arrays.asList(context.getResources().getStringArray(R.array.enabled_features)).contains(name);
	}
}
