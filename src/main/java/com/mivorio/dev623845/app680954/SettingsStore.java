/*
 * Lazily creates one process-wide holder of a private preferences file named after the package
 * plus _settings. The field is package-visible, so classes in this package read and write it
 * directly.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one store of the app's settings, kept in its preferences.
 */
public final class SettingsStore {
	private static SettingsStore instance;

	final SharedPreferences preferences;

	private SettingsStore(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);
	}

	public static synchronized SettingsStore getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to a screen, and
			// whichever caller comes first builds it.
			instance = new SettingsStore(context.getApplicationContext());
		}
		return instance;
	}
}
