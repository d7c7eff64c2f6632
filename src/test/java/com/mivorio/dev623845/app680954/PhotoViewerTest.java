/*
 * Opens Gallery177848_Content at a chosen position and checks the pager's pages. The photo must
 * arrive through Glide in an AspectRatioImageView, and captions must toggle on all live pages and
 * survive recreation. A long-press must offer wallpaper and share, and home must finish the
 * screen. Pages are found by title because the pager's child order follows creation, not position.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private static ActivityController<Gallery177848_Content> openAt(int position) {
		// The viewer reads its start page from the index_position extra.
		final Intent intent = new Intent().putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery177848_Content.class, intent).setup().visible();
	}

	/** The page view whose title is the given one, or null when that page has no view. */
	private static View page(Gallery177848_Content activity, int position) {
		// Titles come from Gallery177848_photo_titles, so each must be unique for the lookup to
		// pick the right page.
		final String title = activity.getResources().getStringArray(R.array.Gallery177848_photo_titles)[position];
		for (int i = 0; i < activity.pager.getChildCount(); i++) {
			final View child = activity.pager.getChildAt(i);
			if (title.equals(((TextView) child.findViewById(R.id.title)).getText().toString())) {
				return child;
			}
		}
		// Pages outside the pager's offscreen range have no view; the callers ask only for the
		// current page and its neighbours.
		return null;
	}

	private static int captionVisibility(Gallery177848_Content activity, int position) {
		return page(activity, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void pageShowsPhotoThroughGlideWithTitleAndCaption() throws Exception {
		final Gallery177848_Content activity = openAt(1).get();
		assertEquals(1, activity.pager.getCurrentItem());
		final View page = page(activity, 1);
		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		assertTrue(photo instanceof AspectRatioImageView);
		// Glide decodes off the main thread, so the looper is drained until the drawable is set.
		Looping.idleUntil(() -> photo.getDrawable() != null);

		final Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
		// Glide's decoded bitmap is expected in ARGB_8888.
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		assertEquals(activity.getResources().getStringArray(R.array.Gallery177848_photo_captions)[1],
				((TextView) page.findViewById(R.id.caption)).getText().toString());
	}

	@Test
	public void captionsToggleOnEveryPageSurviveRecreationAndApplyToNewPages() {
		final ActivityController<Gallery177848_Content> controller = openAt(0);
		Gallery177848_Content activity = controller.get();
		assertEquals(View.VISIBLE, captionVisibility(activity, 0));

		// One press hides the caption on the current page and on its live neighbour.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(activity, 0));
		assertEquals(View.GONE, captionVisibility(activity, 1));

		// Recreation rebuilds the fragments from their arguments, so the hidden state has to
		// survive without the old views.
		controller.recreate();
		activity = controller.get();
		assertEquals(View.GONE, captionVisibility(activity, 0));
		activity.pager.setCurrentItem(2, false);
		// Page 2 is created only now, so its hidden caption shows that new pages take the current
		// setting.
		assertEquals(View.GONE, captionVisibility(activity, 2));

		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(activity, 2));
		// Page 1 stays live as the neighbour of page 2, so the second press reaches it too.
		assertEquals(View.VISIBLE, captionVisibility(activity, 1));
	}

	@Test
	public void longPressOnPhotoOpensContextMenu() {
		final Gallery177848_Content activity = openAt(0).get();
		final ListAdapter items = ContextMenus.open(page(activity, 0).findViewById(R.id.photo)).getAdapter();
		// Order matters: wallpaper first, then share.
		assertEquals(2, items.getCount());
		assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getItem(0).toString());
		assertEquals(activity.getString(R.string.photo_context_menu_share), items.getItem(1).toString());
	}

	@Test
	public void homeButtonReturnsToGrid() {
		final Gallery177848_Content activity = openAt(0).get();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
