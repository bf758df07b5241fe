package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selsator.pangker.ui.indices.StickyListHeadersListView;

/**
 * Pull-to-refresh wrapper around a sticky-header list (InnerStickyListView).
 */
public class PullToRefreshHeaderListView extends PullToRefreshBase<StickyListHeadersListView> {

	/** Footer that the inner list adds before its adapter; empty unless a screen fills it. */
	View footerView;

	public PullToRefreshHeaderListView(Context context) {
		super(context);
	}

	public PullToRefreshHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		footerView = new FrameLayout(context);
		return new InnerStickyListView(this, context, attrs);
	}
}
