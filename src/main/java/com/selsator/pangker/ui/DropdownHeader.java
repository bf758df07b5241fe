/*
 * Builds the pull-to-refresh header view for a DropdownListView from a layout. The constructor
 * measures the inner row once, so its height can be read before any layout pass. The row and
 * divider are shown and hidden together, and the header starts with both invisible.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selsator.pangker.activity.R;

final class DropdownHeader {
	final DropdownListView listView;
	FrameLayout header;
	LinearLayout headLayout;
	private View divider;
	ProgressBar progressBar;

	public DropdownHeader(DropdownListView listview, Context context) {
		this.listView = listview;
		// Inflated with no parent, so the layout root's params are not applied; the header's size
		// comes from the explicit measure below.
		header = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dropdown_refresh_header, null);
		headLayout = (LinearLayout) header.findViewById(R.id.drop_head);
		divider = header.findViewById(R.id.drop_line);
		progressBar = (ProgressBar) header.findViewById(R.id.drop_loading);
		// Must run before getHeaderHeight is used, because the measured height stays 0 until
		// something measures the row.
		updateHeaderWidthHeight();
		setHeaderVisible(false);
	}

	public final int getHeaderHeight() {
		return headLayout.getMeasuredHeight();
	}

	/**
	 * INVISIBLE rather than GONE keeps the row and divider taking their space in layout while
	 * hidden.
	 */
	public final void setHeaderVisible(boolean visible) {
		if (visible) {
			headLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			headLayout.setVisibility(View.INVISIBLE);
			divider.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * Measures the header up front so that its height is known before layout.
	 */
	private void updateHeaderWidthHeight() {
		ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
		if (layoutParams == null)
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		int width = layoutParams.width;
		int height = layoutParams.height;

		// A parent spec of 0 is UNSPECIFIED with size 0, so a fill-parent or wrap width is left
		// unbounded here. A fixed width in the params becomes an exact spec.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, width);
		int heightSpec;

		// A positive fixed height is measured exactly, so 48 gives EXACTLY 48. A wrap-content
		// height or 0 lets the row take its natural height.
		if (height > 0)
			heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		else
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		headLayout.measure(widthSpec, heightSpec);
	}

}
