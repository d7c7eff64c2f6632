/*
 * Finds the app's launcher activity through the package manager and starts it fully under
 * Robolectric with native graphics. After waiting for the grid's thumbnails, it prints the title
 * and child count. It then renders the window's decor view into target/launcher.png.
 */
package com.mivorio.dev623845.app680954;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the app's launcher screen under Robolectric, prints its title and
 * thumbnail count, and writes target/launcher.png. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails when the manifest declares no launcher activity.
		assertNotNull("no launcher activity", launch);
		@SuppressWarnings("unchecked")
		final Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// The launch intent is passed on, and visible() attaches and lays out the window, so the
		// decor view has a size to draw at.
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		Looping.idleUntilThumbnailsShow(grid);
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Thumbnails laid out: " + grid.getChildCount());

		final View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory of the run.
		final File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
