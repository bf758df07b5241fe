package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh wrapper around an InnerStaggeredGridView.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new InnerStaggeredGridView(this, context, attrs);
	}

	/** True when the grid shows its first items from the top. */
	@Override
	protected boolean isReadyForPull() {
		StaggeredGridView grid = getRefreshableView();
		if (grid.getCount() == 0 || grid.getChildCount() == 0) {
			return true;
		}
		if (grid.getFirstVisiblePosition() != 0) {
			return false;
		}
		for (int i = grid.getChildCount() - 1; i >= 0; i--) {
			if (grid.getChildAt(i).getTop() < grid.getPaddingTop()) {
				return false;
			}
		}
		return true;
	}
}
