/*
 * A single static read of one int key from the app's default shared preferences.
 */
package com.ixlerel.dev539563.app739908;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's configuration from its default shared preferences.
 */
public final class ConfigLoader
{
	/**
	 * The configured category, or -1 when none is stored.
	 */
	public static int loadCategory(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("category", -1);
	}
}
