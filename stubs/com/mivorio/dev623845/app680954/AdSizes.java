/*
 * Stand-in for the ad service's placements; see AdLoader.
 */
package com.mivorio.dev623845.app680954;

public final class AdSizes {
	private AdSizes() {
	}

	public enum Placement {
		CONTENT
	}
}
