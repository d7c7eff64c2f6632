/*
 * Holds decoded asset thumbnails in one process-wide LRU map keyed by asset path. loadDrawable
 * answers from the map or starts the given ImageLoadTask, which decodes on a worker thread and
 * writes back through put, so a later call for the same path hits.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded thumbnails by asset path, one cache per process, bounded to an eighth of the heap.
 */
public final class ImageCache {
	private static ImageCache instance;

	/**
	 * The limit is in bytes because sizeOf counts bitmap bytes: a 256 MB heap gives a 32 MB
	 * budget, and the least recently used entries are evicted beyond it.
	 */
	private final LruCache<String, BitmapDrawable> drawables =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap().getByteCount();
		}
	};

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task and returns null.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) {
			// An AsyncTask runs only once, so callers must pass a fresh task for each miss; the
			// null returned here means the view waits for onPostExecute.
			task.execute();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
