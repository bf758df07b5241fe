/*
 * Shows every row of an adapter at once as fixed children of a LinearLayout, so the list can live
 * inside a ScrollView. setAdapter removes all children and builds one new view per item. The
 * click, touch and long-click listeners and the footer settings are read only during that rebuild,
 * so they must be set before setAdapter to take effect. An optional load-more footer from a
 * LoadMoreController is created once and appended after the rows. scrollToEnd scrolls the
 * ScrollView given through setScrollView.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selsator.pangker.activity.R;

/**
 * 使用滑动的linearlayout代替listview
 */
public class ListLinearLayout extends LinearLayout {

	private View.OnClickListener clickListener = null;
	private View.OnTouchListener touchListener = null;
	private View.OnLongClickListener longClickListener = null;
	private BaseAdapter adapter;

	private View footerView;// 底部试图
	private boolean footerEnabled = false;// 底部是否可用

	private LoadMoreListener footerCallback = null;
	/**
	 * Number of adapter rows built by the last setAdapter call, or 0 when the adapter was null;
	 * the footer is not counted.
	 */
	private int count = 0;
	ScrollView scrollView;

	public final int getCount() {
		return count;
	}

	public ListLinearLayout(Context context) {
		super(context);
		footerFactory = new LoadMoreController(context);
	}

	/**
	 * Builds the footer view and also controls its text and load listener.
	 */
	private LoadMoreController footerFactory;

	public ListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerFactory = new LoadMoreController(context);
	}

	/**
	 * Rebuilds every row on each call, because no views are recycled; large adapters therefore
	 * cost one view per item.
	 */
	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		count = this.adapter != null ? this.adapter.getCount() : 0;
		removeAllViews();

		if (this.adapter != null) {
			View view;
			for (int index = 0; index < count; index++) {
				// A null convertView means each row view is produced fresh, and a null parent
				// means the adapter cannot rely on a parent's layout params, hence the params set
				// next.
				view = this.adapter.getView(index, null, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// Each row carries its adapter item as its tag, so the shared listeners can tell
				// which item was touched from the View they receive.
				view.setTag(this.adapter.getItem(index));
				view.setOnTouchListener(touchListener);
				view.setOnClickListener(clickListener);
				view.setOnLongClickListener(longClickListener);
				// The row id is its adapter position, so row 0 gets id 0.
				view.setId(index);
				addView(view, index);
			}

			// The footer needs both the enabled flag and a callback; either one missing leaves it
			// out.
			if (footerEnabled && footerCallback != null) {
				// Created only on the first rebuild that needs it and reused afterwards, so its
				// listener stays the callback set at that time.
				if (footerView == null) {
					footerView = footerFactory.createView();
					footerView
							.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					footerFactory.setAutoLoad(false);
					footerFactory.setListener(footerCallback);
					footerView.setBackgroundColor(R.color.white);
				}
				footerFactory.show();
				// Index count puts the footer right after the last row; with 3 rows it goes at
				// index 3.
				addView(footerView, count);
			}
		}
	}

	public final void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void setFooterCallback(LoadMoreListener observer) {
		this.footerCallback = observer;
	}

	public final void setFooterEnabled(boolean enable) {
		this.footerEnabled = enable;
	}

	/**
	 * Does nothing when no ScrollView was given.
	 */
	public final void scrollToEnd() {
		if (scrollView != null) {
			// The 300 ms delay lets rows that were just added finish layout, so the scroll reaches
			// the real end.
			scrollView.postDelayed(new Runnable() {

				public void run() {
					scrollView.fullScroll(scrollView.FOCUS_DOWN);
				}
			}, 300);
		}
	}

	/**
	 * Not passed to the superclass, so the layout itself never gets this listener; it goes only to
	 * rows built by the next setAdapter, and existing rows keep the old one.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}

	/** Scrolls down to the comment rows at the end. */
	public final void scrollToComments() {
		scrollToEnd();
	}

	/** The footer offers to load again after a failure, or to load more. */
	public final void setLoadFailed(boolean failed) {
		if (footerFactory != null) {
			footerFactory.setLoadMoreText(failed ? R.string.load_data_fail : R.string.loadmore);
		}
	}
}
