/*
 * Test helper. open long-presses a view, asserts the press was handled and returns the list of the
 * latest dialog, which is how the context menu appears under Robolectric. choose finds an item by
 * its title and clicks it.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

/** Long-presses a view and reads or picks the items of the context menu that opens. */
final class ContextMenus {
	private ContextMenus() {
	}

	static ListView open(View view) {
		assertTrue(view.performLongClick());
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	static void choose(View view, String title) {
		final ListView list = open(view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(list.getAdapter().getItem(i).toString())) {
				// The click gets a freshly built item view, its position and its id, as a real tap
				// would; titles must match toString exactly.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// Reached only when no item matched the title.
		fail("no context menu item " + title);
	}
}
