/*
 * Checks both share routes of the gallery. From the grid, the asset is offered as image/jpeg
 * through FileAssetProvider, whose type, display name, size and bytes must match the asset, and a
 * missing asset must raise FileNotFoundException. From the viewer, a copy is shared through the
 * app's file provider with a read grant, and nothing starts when no copy can be written.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String ASSET_DIR = "Gallery177848/gallery_680954_623845_177848/";

	/**
	 * Reads the stream to its end in 4 KB chunks and closes it even on failure; an empty stream
	 * gives an empty array.
	 */
	static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int length;
			while ((length = input.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toByteArray();
		}
	}

	/** The intent inside the chooser that the screen started last. */
	private static Intent sharedIntent(android.app.Activity activity) {
		// getNextStartedActivity removes the intent from the queue, so each call sees the next
		// start, or null when there is none.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void gridLongPressSharesAssetThroughFileAssetProvider() throws Exception {
		final Gallery177848 activity = Robolectric.buildActivity(Gallery177848.class).setup().visible().get();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		ContextMenus.choose(grid.findViewHolderForAdapterPosition(1).itemView, activity.getString(R.string.photo_context_menu_share));

		final Intent send = sharedIntent(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The provider URI is the authority followed by the asset path; grid position 1 maps to
		// photo_2.jpg.
		assertEquals("content://com.mivorio.dev623845.app680954.provider.FileAssetProvider/" + ASSET_DIR + "photo_2.jpg", uri.toString());

		final ContentResolver resolver = activity.getContentResolver();
		final byte[] asset = read(activity.getAssets().open(ASSET_DIR + "photo_2.jpg"));
		assertEquals("image/jpeg", resolver.getType(uri));
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// SIZE must equal the byte count of the asset read straight from assets.
			assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
			assertArrayEquals(asset, read(fd.createInputStream()));
		}
	}

	@Test
	public void fileAssetProviderRefusesMissingAsset() {
		final Gallery177848 activity = Robolectric.buildActivity(Gallery177848.class).setup().get();
		final Uri missing = Uri.parse("content://com.mivorio.dev623845.app680954.provider.FileAssetProvider/" + ASSET_DIR + "missing.jpg");
		try {
			activity.getContentResolver().openAssetFileDescriptor(missing, "r");
			fail("a missing asset was opened");
		} catch (FileNotFoundException e) {
			// The message is unable_to_open_file formatted with the requested URI.
			assertEquals(activity.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	@Test
	public void viewerSharesCopyThroughFileProviderWithReadGrant() throws Exception {
		final Intent start = new Intent().putExtra("index_position", 2);
		final Gallery177848_Content activity = Robolectric.buildActivity(Gallery177848_Content.class, start).setup().visible().get();
		final byte[] asset = read(activity.getAssets().open(ASSET_DIR + "photo_3.jpg"));

		shadowOf(activity).clickMenuItem(R.id.share);
		Intent send = sharedIntent(activity);
		// The grant lets the receiving app read the file provider URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// This authority differs from the grid's FileAssetProvider authority, so a different
		// provider serves the copy.
		assertEquals("com.mivorio.dev623845.app680954.provider", uri.getAuthority());
		assertArrayEquals(asset, read(activity.getContentResolver().openInputStream(uri)));

		// The context menu's share item, opened from the pager's first child, must deliver the
		// same bytes as the menu item did.
		ContextMenus.choose(activity.pager.getChildAt(0).findViewById(R.id.photo), activity.getString(R.string.photo_context_menu_share));
		send = sharedIntent(activity);
		assertArrayEquals(asset, read(activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))));

		// When the copy cannot be written, the share item starts nothing.
		final File filesDir = activity.getFilesDir();
		// Removing the copies first lets the directory itself be deleted next.
		for (File copy : filesDir.listFiles()) {
			assertTrue(copy.delete());
		}
		// A plain file now sits at the directory's path, so a new copy has nowhere to be written.
		assertTrue(filesDir.delete() && filesDir.createNewFile());
		shadowOf(activity).clickMenuItem(R.id.share);
		// Null means the failed copy started no activity at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
