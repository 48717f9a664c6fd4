/*
 * Static version checks for the two wallpaper routes and a launcher for the platform's picker,
 * holding no state.
 */
package com.ixlerel.dev539563.app739908;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The platform's ways to set a picture as wallpaper.
 */
public final class WallpaperHelper
{
	/**
	 * Whether a photo goes to the platform's "set picture as" chooser (ACTION_ATTACH_DATA)
	 * rather than straight to WallpaperManager: from API 9 on.
	 */
	public static boolean isSetAsSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Whether the platform has a wallpaper picker of its own (ACTION_SET_WALLPAPER), from API 5 on.
	 */
	public static boolean isCustomHandlerAvailable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Opens the platform's wallpaper picker.
	 */
	public static void openCustomHandler(Activity activity)
	{
		// The intent names only the action, so the platform picks the activity that handles
		// ACTION_SET_WALLPAPER.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
