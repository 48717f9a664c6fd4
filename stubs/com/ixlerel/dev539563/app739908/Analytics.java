// Stand-in for the analytics service, which can't be had here: each event is written to the log.
package com.ixlerel.dev539563.app739908;

import android.util.Log;

public final class Analytics
{
	public static void trackEvent(String category, String action, String label)
	{
		Log.i("Analytics", category + " / " + action + " / " + label);
	}
}
