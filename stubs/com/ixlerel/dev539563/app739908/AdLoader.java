// Stand-in for the ad service, which can't be had here: no ad is placed.
package com.ixlerel.dev539563.app739908;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader
{
	public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Slot slot)
	{
	}
}
