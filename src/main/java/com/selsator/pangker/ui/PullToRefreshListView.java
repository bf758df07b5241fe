package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh wrapper around an InnerListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/** Footer that the inner list adds before its adapter; empty unless a screen fills it. */
	View footerView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		footerView = new FrameLayout(context);
		InnerListView list = new InnerListView(this, context, attrs);
		// the list's first row is the (empty) header that the screens' item listeners count off
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}

	public final ListView getListView() {
		return getRefreshableView();
	}
}
