/*
 * Half the gap on every side of each cell adds up to the full gap between neighbours and half the
 * gap at the list's edges.
 */
package com.ixlerel.dev539563.app739908;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing of the given dp around each cell of a list or grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpace;

	public SpacingItemDecoration(Context context, float dp)
	{
		// Example: 8 dp at density 2 is 16 px, so halfSpace is 8. An odd 15 px gives 7.5, which
		// truncates to 7.
		halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
