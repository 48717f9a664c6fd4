/*
 * Finds the launcher activity from the package manager's launch intent and starts it the way the
 * tests do. It then waits for the photos, prints the title and the thumbnail count, and draws the
 * whole window into a bitmap saved as target/screen.png. Native graphics mode is needed so that
 * drawing yields real pixels.
 */
package com.ixlerel.dev539563.app739908;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as its launcher would (not part of the tests):
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Class<?> launcher = Class.forName(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class)).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		GalleryTest.awaitPhotos(grid);
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Thumbnails shown: " + grid.getChildCount());
		View screen = activity.getWindow().getDecorView();
		// The decor view must already have a size from setup(), because createBitmap rejects a
		// zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project folder under Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}
}
