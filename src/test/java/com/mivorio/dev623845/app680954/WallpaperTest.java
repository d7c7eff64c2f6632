/*
 * Drives the set-as-wallpaper flow from both the grid and the viewer under Robolectric. Storage
 * permission is either granted up front or requested, and the photo is then offered in an
 * ACTION_ATTACH_DATA chooser; when no app can take the chooser, it is set directly through
 * WallpaperManager. The helpers build the activities, pick the long-press wallpaper entry and
 * check the started intents and permission request. getNextStartedActivity consumes intents in
 * order, so each assertion sees only what the previous step has not already taken.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * The only permission the flow asks for; it also serves as the expected array and as the
	 * permissions passed back to onRequestPermissionsResult.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static void grantStorage() {
		// Granting on the application shadow before the activity is built makes the flow skip the
		// request and go straight to the chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
	}

	private static Gallery177848 grid() {
		return Robolectric.buildActivity(Gallery177848.class).setup().visible().get();
	}

	private static Gallery177848_Content viewer() {
		return Robolectric.buildActivity(Gallery177848_Content.class).setup().visible().get();
	}

	/**
	 * The holder is looked up by adapter position, so the item must already be laid out, which the
	 * setup().visible() call in grid() ensures.
	 */
	private static void chooseWallpaperOnGrid(Gallery177848 activity, int position) {
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		ContextMenus.choose(grid.findViewHolderForAdapterPosition(position).itemView, activity.getString(R.string.photo_context_menu_wallpaper));
	}

	/** Checks that the screen offered its copy of the photo in an ACTION_ATTACH_DATA chooser. */
	private static void assertAttachDataOffered(Activity activity) {
		// The chooser must be the next started intent not yet consumed, and the ATTACH_DATA intent
		// it wraps is read from its EXTRA_INTENT.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertNotNull(attach.getData());
	}

	private static void assertRequestedStorage(Activity activity) {
		// The request must use code 2, the same code the tests later pass to
		// onRequestPermissionsResult.
		final PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(STORAGE, request.requestedPermissions);
		assertEquals(2, request.requestCode);
		// Robolectric records the system permission prompt as a started activity with this action,
		// so this step also consumes that intent.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void gridLongPressCopiesPhotoToPicturesAndOffersIt() throws Exception {
		grantStorage();
		final Gallery177848 activity = grid();
		chooseWallpaperOnGrid(activity, 0);

		assertAttachDataOffered(activity);
		// The copy must sit in Pictures/Purple Wallpaper/wallpaper.jpg on external storage. Its
		// path must be the DATA column of the first MediaStore insert, and its bytes must match
		// the first photo asset exactly.
		final File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Purple Wallpaper/wallpaper.jpg");
		final ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(copy.getAbsolutePath(), inserted.getAsString(MediaStore.Images.Media.DATA));
		assertArrayEquals(ShareTest.read(activity.getAssets().open("Gallery177848/gallery_680954_623845_177848/photo_1.jpg")), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void viewerOptionsAndLongPressOfferPhotoAsWallpaper() {
		grantStorage();
		final Gallery177848_Content activity = viewer();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertAttachDataOffered(activity);

		// The options-menu chooser was consumed above, so the long-press path must start a second
		// chooser of its own.
		ContextMenus.choose(activity.pager.getChildAt(0).findViewById(R.id.photo), activity.getString(R.string.photo_context_menu_wallpaper));
		assertAttachDataOffered(activity);
	}

	@Test
	public void gridAsksWithRationaleFirstAndDenialDoesNothing() {
		final Gallery177848 activity = grid();
		// With the rationale flag set, choosing wallpaper shows an explanatory dialog instead of
		// requesting at once. Nothing is requested until its positive button is clicked and the
		// main looper runs.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		chooseWallpaperOnGrid(activity, 0);
		assertNull(shadowOf(activity).getLastRequestedPermission());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertRequestedStorage(activity);
		// assertRequestedStorage already consumed the prompt intent, so a null next intent after
		// the denial means no chooser was started.
		activity.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void viewerRequestsPermissionAndGrantSetsWallpaper() {
		final Gallery177848_Content activity = viewer();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertRequestedStorage(activity);
		// Until the grant result arrives, nothing beyond the consumed permission prompt is
		// started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		assertAttachDataOffered(activity);
	}

	@Test
	public void withoutChooserAppAssetIsSetDirectlyAndToastShownOnce() {
		grantStorage();
		// With activity checking on, starting an intent that no app resolves fails, so the test
		// expects the asset bitmap to be set on the system wallpaper instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final Gallery177848_Content activity = viewer();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		final Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
		// The toast appears only once the broadcast is delivered and the main looper idles. A
		// second broadcast must not toast again, which keeps the count at 1.
		activity.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		activity.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void wallpaperChangedElsewhereShowsNoToast() {
		final Gallery177848 activity = grid();
		// A wallpaper change the app did not start must produce no toast.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
