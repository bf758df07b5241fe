/*
 * Toggles a row's description between its collapsed and expanded states. The direction depends on
 * the toggle's current text: text equal to "显示更多" expands and any other text collapses. The change
 * is posted to the adapter's handler as an ExpandRunnable or a CollapseRunnable, and each one
 * reads this listener's fields.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 分享说明展开和收缩的处理的listener
 * 
 *
 */
final class ExpandToggleListener implements View.OnClickListener {
	/**
	 * 当前条目position
	 */
	int position;
	/**
	 *分享内容
	 */
	TextView descView;
	/**
	 * 显示全部/隐藏的按钮
	 */
	TextView toggleView;

	public ExpandToggleListener(BoxResAdapter adapter, TextView toggleView,
			TextView descView, int position) {
		super();
		this.adapter = adapter;
		this.toggleView = toggleView;
		this.descView = descView;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (toggleView.getText().equals("显示更多")) {
			adapter.handler.post(new ExpandRunnable(this));
		} else {
			adapter.handler.post(new CollapseRunnable(this));
		}
	}

	final BoxResAdapter adapter;
}
