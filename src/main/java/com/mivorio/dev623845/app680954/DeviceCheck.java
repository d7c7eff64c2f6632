/*
 * Decides from Build.MANUFACTURER alone, compared without regard to case against one fixed name,
 * whether the device is one on which wallpaper setting is disabled.
 */
package com.mivorio.dev623845.app680954;

import android.os.Build;

public final class DeviceCheck {
	private DeviceCheck() {
	}

	/**
	 * Amazon's Fire devices do not let apps set the wallpaper.
	 */
	public static boolean isWallpaperDisabled() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
