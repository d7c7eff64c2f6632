/*
 * Exercises the grid's recycler and two custom views. The grid's RecyclerView must drop its
 * adapter when removed from the window. ColumnGridLayoutManager must change its span count only on
 * large screens and keep the result across reattachment. AspectRatioImageView must size itself
 * from the drawable's aspect ratio, its fit flags and an optional ancestor width cap.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	@Test
	public void gridRecyclerDropsAdapterWhenDetached() {
		final Gallery177848 activity = Robolectric.buildActivity(Gallery177848.class).setup().get();
		final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		assertNotNull(recycler.getAdapter());
		((ViewGroup) recycler.getParent()).removeView(recycler);
		// The test expects removal from the window to clear the adapter.
		assertNull(recycler.getAdapter());
	}

	/** Span count of a 3-column grid in a 1600 px container on a 1080 px screen, after layout. */
	private static int spanCountAfterLayout(String qualifiers) {
		// Qualifiers set the size bucket and density; at mdpi one dp is one pixel, so w1080dp is a
		// 1080 px screen.
		RuntimeEnvironment.setQualifiers(qualifiers);
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final RecyclerView recycler = new RecyclerView(activity);
		activity.setContentView(recycler, new ViewGroup.LayoutParams(1600, 500));
		final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		recycler.setLayoutManager(manager);
		// Before any layout, the requested count holds.
		assertEquals(3, manager.getSpanCount());
		// Idling runs the pending layout pass, which is where any change to the span count
		// happens.
		shadowOf(Looper.getMainLooper()).idle();
		final int spanCount = manager.getSpanCount();
		// Attached again, as on a tab switch, it computes from the requested 3 once more.
		final ViewGroup content = (ViewGroup) recycler.getParent();
		content.removeView(recycler);
		content.addView(recycler);
		assertEquals(spanCount, manager.getSpanCount());
		return spanCount;
	}

	@Test
	public void columnGridAdaptsSpanCountOnLargeScreensOnly() {
		// 360 px per column on the screen: 4 columns give 400 (off by 40), 5 give 320 (also 40,
		// so 4 stays), 6 are worse.
		assertEquals(4, spanCountAfterLayout("w1080dp-h1920dp-large-mdpi"));
		// A normal screen is below the large bucket, so the requested 3 stays.
		assertEquals(3, spanCountAfterLayout("w1080dp-h1920dp-normal-mdpi"));
	}

	private static AspectRatioImageView imageView(String fitMode, int imageWidth, int imageHeight) {
		final Activity activity = Robolectric.buildActivity(Activity.class).get();
		// relativeTo names the ancestor whose width, times widthRatio, caps this view; fitMode
		// picks which sides follow the image.
		final AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.fitMode, fitMode)
				.addAttribute(R.attr.relativeTo, "@id/pager")
				.addAttribute(R.attr.widthRatio, "0.5")
				.build());
		final ShapeDrawable drawable = new ShapeDrawable();
		// The intrinsic width and height give the image's aspect ratio without any bitmap.
		drawable.setIntrinsicWidth(imageWidth);
		drawable.setIntrinsicHeight(imageHeight);
		view.setImageDrawable(drawable);
		// Ten on every side adds 20 across and 20 down after fitting.
		view.setPadding(10, 10, 10, 10);
		return view;
	}

	private static int exactly(int size) {
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}

	@Test
	public void aspectRatioImageViewFitsImageByItsFlags() {
		// Both ways: 300x300 available and a 600x400 image give 300x200, plus padding.
		final AspectRatioImageView both = imageView("width|height", 600, 400);
		both.measure(exactly(320), exactly(320));
		assertEquals(320, both.getMeasuredWidth());
		assertEquals(220, both.getMeasuredHeight());

		// By width: 200 wide and a 100x50 image give a height of 100, plus padding.
		final AspectRatioImageView byWidth = imageView("width", 100, 50);
		byWidth.measure(exactly(220), exactly(500));
		assertEquals(220, byWidth.getMeasuredWidth());
		// The 200 px inside the padding doubles the 100x50 image to 200x100, so the height is 100
		// + 20 = 120 even though 500 was offered.
		assertEquals(120, byWidth.getMeasuredHeight());

		// An ancestor measured 400 wide with widthRatio 0.5 and padding 20 caps the width at 180
		// (its measured width is known from the second measure pass on).
		final FrameLayout ancestor = new FrameLayout(byWidth.getContext());
		ancestor.setId(R.id.pager);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final AspectRatioImageView capped = imageView("width", 100, 50);
		ancestor.addView(capped, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ancestor.measure(exactly(400), exactly(800));
		ancestor.measure(exactly(400), exactly(800));
		// At the 180 cap the 2:1 image is 90 high, and 20 of padding gives 110.
		assertEquals(110, capped.getMeasuredHeight());

		// An id that names no ancestor: the search ends at the window's root and the width is not
		// capped.
		final AspectRatioImageView unrelated = imageView("width", 100, 50);
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(unrelated, new ViewGroup.LayoutParams(220, ViewGroup.LayoutParams.WRAP_CONTENT));
		shadowOf(Looper.getMainLooper()).idle();
		// 220 wide minus padding leaves 200, giving 100 high plus 20.
		assertEquals(120, unrelated.getMeasuredHeight());

		// Without a drawable it measures as an ImageView.
		final AspectRatioImageView empty = imageView("width|height", 100, 50);
		empty.setImageDrawable(null);
		empty.measure(exactly(320), exactly(240));
		// With no drawable, the exact 240 is taken as given.
		assertEquals(240, empty.getMeasuredHeight());
	}
}
