/*
 * Checks that on a device whose manufacturer is "Amazon", neither the photo grid nor the photo
 * viewer offers a wallpaper action. In both screens the long-press menu holds only the share
 * entry, and the viewer's options menu has share but no set-as-wallpaper item.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The grid reads the device check once, when its class loads: this class runs in its own JVM
 * (surefire's reuseForks=false), so the grid first loads here on a Fire device.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDisabledTest {
	/**
	 * Opens the long-press menu on the given view through ContextMenus and requires exactly one
	 * entry, whose text equals the share string.
	 */
	private static void assertOnlyShareOffered(android.view.View view) {
		final ListAdapter items = ContextMenus.open(view).getAdapter();
		assertEquals(1, items.getCount());
		assertEquals(view.getContext().getString(R.string.photo_context_menu_share), items.getItem(0).toString());
	}

	@Test
	public void neitherScreenOffersWallpaperOnFireDevice() {
		ShadowBuild.setManufacturer("Amazon");
		final Gallery177848 grid = Robolectric.buildActivity(Gallery177848.class).setup().visible().get();
		assertOnlyShareOffered(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0));

		final Gallery177848_Content viewer = Robolectric.buildActivity(Gallery177848_Content.class).setup().visible().get();
		final Menu menu = org.robolectric.Shadows.shadowOf(viewer).getOptionsMenu();
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
		// The photo view on the viewer's first pager page gets the same long-press check as the
		// first grid cell.
		assertOnlyShareOffered(viewer.pager.getChildAt(0).findViewById(R.id.photo));
	}
}
