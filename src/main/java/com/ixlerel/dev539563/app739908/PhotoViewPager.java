/*
 * A ViewPager inflated from layout that adds only the package-visible pendingItem field, which is
 * null when nothing waits.
 */
package com.ixlerel.dev539563.app739908;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager. pendingItem is a page still to be shown; selecting a page clears it.
 */
public class PhotoViewPager extends ViewPager
{
	Integer pendingItem;

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
