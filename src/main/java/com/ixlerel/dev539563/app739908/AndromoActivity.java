/*
 * Subclasses supply the layout, the flags and the parent class names. onCreate applies the detail
 * theme, lays out the screen and wires the toolbar. The Up item starts whatever parent
 * ParentChecker finds. Up relies on isParentReachable() agreeing with findParent, because the Up
 * branch runs only when that flag is true.
 */
package com.ixlerel.dev539563.app739908;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen, makes its toolbar the action bar and offers Up
 * to the parent screen that getParentClassNamesArray() names.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Finds the parent screen among the class names of an activity.
	 */
	public static class ParentChecker
	{
		/**
		 * The first named class that loads and is not the activity's own, or null.
		 */
		public Class<?> findParent(AndromoActivity activity)
		{
			// Order matters: with the names {own class, Index}, the own class is skipped and Index
			// is returned. A name that does not load is passed over silently.
			for (String name : activity.getParentClassNamesArray())
			{
				try
				{
					Class<?> parent = Class.forName(name);
					if (parent != activity.getClass())
					{
						return parent;
					}
				}
				catch (ClassNotFoundException e)
				{
				}
			}
			return null;
		}

		public boolean isReachable(AndromoActivity activity, String style)
		{
			return findParent(activity) != null;
		}
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (isDetailActivity())
		{
			// The style goes onto the theme before super.onCreate and setContentView, so views
			// inflated afterwards pick up its attributes.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled())
		{
			// The layout set by setContentView must hold a view with the id toolbar for this
			// lookup to find it.
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleResId)
	{
		setTitle(titleResId);
	}

	/**
	 * Called when ads may be loaded later than onCreate; screens that show ads load them here.
	 */
	public void onDelayedAdLoad()
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home && isParentReachable())
		{
			Intent intent = new Intent(this, new ParentChecker().findParent(this));
			// CLEAR_TOP returns to an existing parent instance and finishes the screens above it,
			// rather than stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
