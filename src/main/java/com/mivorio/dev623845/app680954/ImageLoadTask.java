/*
 * Decodes one asset on AsyncTask's worker thread and stores the drawable in ImageCache. Then, on
 * the main thread, it hands the drawable to the view only if the view's tag still equals the asset
 * path. A decode failure and a missing asset both end as null, which leaves the view untouched.
 */
package com.mivorio.dev623845.app680954;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into ImageCache. The view shows it only if its tag still
 * names that asset, so a recycled view never shows another row's image.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		final Resources resources = imageView.getContext().getResources();
		try (InputStream in = resources.getAssets().open(assetPath)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// Caching happens even when the view has moved on, so the next bind of this path is
			// served from ImageCache without decoding again.
			ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Once the tag is cleared, any other task finishing for this view finds no match and
			// leaves this drawable in place.
			imageView.setTag(null);
		}
	}
}
