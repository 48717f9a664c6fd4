package com.ixlerel.dev539563.app739908;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/** Lets the photos under the view load: each ImageView's tag is cleared once it has its photo. */
	static void awaitPhotos(View view) throws InterruptedException
	{
		for (int i = 0; i < 500 && waiting(view); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean waiting(View view)
	{
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				if (waiting(((ViewGroup) view).getChildAt(i)))
				{
					return true;
				}
			}
		}
		return view instanceof ImageView && view.getTag() != null;
	}

	@Test
	public void indexShowsAThumbnailForEachPhoto() throws Exception
	{
		Photogallery_1589476632_07be7aec1a index = Robolectric.buildActivity(Photogallery_1589476632_07be7aec1a.class).setup().get();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		awaitPhotos(grid);
		assertEquals("Photo Gallery", index.getTitle().toString());
		assertEquals(3, grid.getChildCount());
		ImageView thumbnail = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
		assertEquals(0xFF1976D2, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5), 0x0A0A0A);
	}
}
