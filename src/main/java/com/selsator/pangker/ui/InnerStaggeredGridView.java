/*
 * Staggered grid view inside a pull-to-refresh wrapper. setEmptyView calls go to the wrapper's
 * applyEmptyView, while onViewClick reaches the base class's own setEmptyView.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

final class InnerStaggeredGridView extends StaggeredGridView implements OnViewClickListener {
	final PullToRefreshStaggeredGridView pullView;

	public InnerStaggeredGridView(PullToRefreshStaggeredGridView pullToRefreshGridView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullView = pullToRefreshGridView;
	}

	@Override
	public final void onViewClick(View v) {
		super.setEmptyView(v);
	}

	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	/**
	 * Overridden so an empty view set on this grid goes through the wrapper; setting the grid's
	 * own empty view takes onViewClick instead.
	 */
	@Override
	public final void setEmptyView(View v) {
		this.pullView.applyEmptyView(v);
	}

	protected void fillGap(boolean arg0) {
		throw new AbstractMethodError();
	}

	protected int findMotionRow(int arg0) {
		throw new AbstractMethodError();
	}

	protected void setSelectionInt(int arg0) {
		throw new AbstractMethodError();
	}

}
