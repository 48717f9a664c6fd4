/*
 * One instance per process keeps decoded asset drawables by path. loadDrawable answers from that
 * map, or it queues a decode on a single background thread and posts the result back to the main
 * thread. The map is concurrent because the decoder thread writes it while the main thread reads
 * it.
 */
package com.ixlerel.dev539563.app739908;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared store of photo drawables: assets are decoded off the main thread and kept
 * for reuse.
 */
public final class SettingsStore
{
	private static SettingsStore instance;

	private final Resources resources;
	private final Map<String, BitmapDrawable> drawables = new ConcurrentHashMap<String, BitmapDrawable>();
	/**
	 * A single thread decodes requests in the order they arrive.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private SettingsStore(Context context)
	{
		// Only the application's resources are kept, so the instance does not hold on to the
		// activity it was first asked from.
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized SettingsStore getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SettingsStore(context);
		}
		return instance;
	}

	/**
	 * Returns the kept drawable of the asset at once, or null after handing the decoding to a
	 * background thread, which passes the drawable to the request on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request)
	{
		BitmapDrawable kept = drawables.get(assetPath);
		if (kept != null)
		{
			return kept;
		}
		decoder.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try (InputStream in = resources.getAssets().open(assetPath))
				{
					final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
					// The drawable is stored before the post, so a page built in the meantime
					// finds it in the map.
					drawables.put(assetPath, drawable);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							request.onLoaded(drawable);
						}
					});
				}
				catch (IOException e)
				{
					// A missing or unreadable asset is only logged; the request never gets
					// onLoaded, so its view keeps its tag.
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
