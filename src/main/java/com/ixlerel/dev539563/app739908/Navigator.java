/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.ixlerel.dev539563.app739908;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class Navigator
{
	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
