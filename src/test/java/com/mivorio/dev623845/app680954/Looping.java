/*
 * Polls a condition in real time and drains the main looper between checks, so tasks posted from
 * worker threads, such as onPostExecute, get to run.
 */
package com.mivorio.dev623845.app680954;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work posted to it has made the condition true. */
final class Looping {
	private Looping() {
	}

	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is ten seconds from now; past it, the wait fails with an AssertionError.
		final long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			// The sleep gives worker threads time to post before idle() runs whatever is queued.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until every thumbnail laid out in the grid shows a drawable. */
	static void idleUntilThumbnailsShow(RecyclerView grid) throws InterruptedException {
		idleUntil(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
					return false;
				}
			}
			// An empty grid passes at once, since no cell lacks a drawable.
			return true;
		});
	}
}
