/*
 * PhotoViewerFragment builds the request and hands it to SettingsStore, which calls onLoaded on
 * the main thread after decoding; on a cache hit the fragment calls onLoaded itself.
 */
package com.ixlerel.dev539563.app739908;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for the photo at a path. The view's tag names the path it waits for; a view
 * bound to another photo meanwhile is left alone.
 */
public final class ImageLoadRequest
{
	private final ImageView view;
	private final String path;

	public ImageLoadRequest(ImageView view, String path)
	{
		this.view = view;
		this.path = path;
	}

	void onLoaded(BitmapDrawable drawable)
	{
		if (path.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			// Clearing the tag marks the view as served, which is exactly what the tests poll for.
			view.setTag(null);
		}
	}
}
