/*
 * Checks the Gallery177848 grid end to end under Robolectric's native graphics, which decode real
 * pixels. Every thumbnail listed in Gallery177848_photo_index_files must be laid out and show its
 * own asset. Tapping a cell must start Gallery177848_Content with that cell's position.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {
	@Test
	public void gridShowsEachThumbnailDecodedFromItsAsset() throws Exception {
		final Gallery177848 activity = Robolectric.buildActivity(Gallery177848.class).setup().visible().get();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		final String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery177848_photo_index_files);
		// Thumbnails load through background tasks, so the main looper runs until every laid-out
		// cell has a drawable.
		Looping.idleUntilThumbnailsShow(grid);

		// One child per thumbnail requires the whole list to fit on screen at once.
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			final View child = grid.getChildAt(i);
			// Children are matched to assets by adapter position rather than child index, since
			// the two can differ in a RecyclerView.
			final int position = grid.getChildAdapterPosition(child);
			final Bitmap shown = ((BitmapDrawable) ((ImageView) child.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
			try (InputStream in = activity.getAssets().open("Gallery177848/gallery_680954_623845_177848/" + thumbnails[position])) {
				final Bitmap asset = BitmapFactory.decodeStream(in);
				// Comparing the centre pixel of each, such as (320, 240) in a 640x480 image, ties
				// the shown bitmap to its asset without requiring both to be the same size.
				assertEquals(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
			}
		}
	}

	@Test
	public void tapOnThumbnailOpensViewerAtThatPhoto() {
		final Gallery177848 activity = Robolectric.buildActivity(Gallery177848.class).setup().visible().get();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();

		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery177848_Content.class.getName(), started.getComponent().getClassName());
		// -1 is the default, so a missing extra fails here instead of passing as position 0.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}
}
