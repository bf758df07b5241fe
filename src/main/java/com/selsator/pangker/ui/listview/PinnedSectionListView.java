/*
 * Holds a refresh flag that startRefresh sets and onRefreshComplete clears. While the flag is set,
 * clicks on the refresh view and further startRefresh calls do nothing. The header view is only
 * stored and handed back.
 */
package com.selsator.pangker.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

/**
 * List with a header block and a refresh button: a click on the button (or startRefresh())
 * spins the button and asks the listener to refresh, once, until onRefreshComplete().
 */
public class PinnedSectionListView extends ListView {

	private ListScrollListener scrollListener;
	private View headerView;
	private View refreshView;
	private boolean refreshing = false;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ListScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setRefreshView(View refreshView) {
		this.refreshView = refreshView;
		// Replaces any click listener the view had; each click goes through the same guard as
		// startRefresh.
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void startRefresh() {
		if (refreshing) {
			return;
		}
		// The flag is set before the listener runs, so a refresh started from inside onRefresh is
		// ignored.
		refreshing = true;
		if (refreshView != null) {
			// One full turn about the view's centre every 800 ms at constant speed, repeated until
			// cleared.
			RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			spin.setDuration(800);
			spin.setRepeatCount(Animation.INFINITE);
			spin.setInterpolator(new LinearInterpolator());
			refreshView.startAnimation(spin);
		}
		if (scrollListener != null) {
			scrollListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		// Must be called once the refresh ends; until then the button keeps spinning and no new
		// refresh can start.
		refreshing = false;
		if (refreshView != null) {
			refreshView.clearAnimation();
		}
	}
}
