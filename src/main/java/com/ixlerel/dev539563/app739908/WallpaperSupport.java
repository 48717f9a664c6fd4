/*
 * Decides from Build.MANUFACTURER alone, compared without regard to case, so the answer never
 * changes at run time.
 */
package com.ixlerel.dev539563.app739908;

import android.os.Build;

/**
 * Whether the platform lets apps set the wallpaper.
 */
public final class WallpaperSupport
{
	/**
	 * Amazon's Fire devices keep their own home screen and ignore wallpaper changes.
	 */
	public static boolean isWallpaperDisabled()
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
