/*
 * List view inside a pull-to-refresh list. It sends setEmptyView calls to the owning wrapper,
 * leaving onViewClick as the route to ListView's own empty-view setter. It adds the wrapper's
 * footer once, before the first adapter, and uses a one-pixel divider.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.CrashHandler;

public final class InnerListView extends ListView implements OnViewClickListener {

	final PullToRefreshListView pullView;
	private boolean footerAdded = false;

	public InnerListView(PullToRefreshListView pullToRefreshListView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullView = pullToRefreshListView;
		this.setDivider(context.getResources().getDrawable(R.drawable.drawable_divider));
		this.setDividerHeight(1);
	}

	@Override
	public final void onViewClick(View v) {
		super.setEmptyView(v);
	}

	@Override
	public final void draw(Canvas canvas) {
		// Exceptions thrown while drawing are reported to the crash handler instead of propagating
		// out of draw.
		try {
			super.draw(canvas);
		} catch (Exception e) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.reportException(e, getClass());
		}
	}

	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public final void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter and before the adapter is attached; it
		// carries no data and is not selectable.
		if (!footerAdded) {
			addFooterView(pullView.footerView, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}
	
	@Override
	public final void setEmptyView(View v) {
		pullView.applyEmptyView(v);
	}

}
