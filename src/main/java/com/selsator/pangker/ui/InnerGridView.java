/*
 * Grid view inside a pull-to-refresh grid. setEmptyView calls are sent to the owning wrapper's
 * applyEmptyView, and onViewClick is the route that reaches GridView's own empty-view setter.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

final class InnerGridView extends GridView implements OnViewClickListener {
	final PullToRefreshGridView pullView;

	public InnerGridView(PullToRefreshGridView pullToRefreshGridView, Context context, AttributeSet attrs) {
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

	@Override
	public final void setEmptyView(View v) {
		this.pullView.applyEmptyView(v);
	}
}
