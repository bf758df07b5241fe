/*
 * Handles taps on a speak row's toggle. It compares the toggle text with a fixed label, then posts
 * CollapseRunnable2 to the adapter's handler on a match and ExpandRunnable2 otherwise. Both
 * runnables read this listener's package-private fields, so those fields must stay set.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.ui.AutoLinkTextView;

/**
 * 内容展开/收起点击监听
 */
final class ExpandClickListener implements View.OnClickListener {

	final TextSpeakAdapter adapter;
	TextView toggleView;
	AutoLinkTextView contentView;
	int position;

	public ExpandClickListener(TextSpeakAdapter adapter, TextView view,
			AutoLinkTextView content, int position) {
		this.adapter = adapter;
		toggleView = view;
		contentView = content;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (toggleView.getText().equals("显示更多")) {

			// Posting defers the change to the handler's thread instead of changing the views
			// inside the click.
			adapter.handler.post(new CollapseRunnable2(this));
		} else {

			adapter.handler.post(new ExpandRunnable2(this));
		}

	}
}
