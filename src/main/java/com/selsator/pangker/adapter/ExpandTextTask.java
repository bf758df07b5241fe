/*
 * Runnable that puts one shared item's description into its expanded state, setting the toggle
 * text and the 100-line limit both on the visible views and on the item from
 * adapter.getGroupshare, so the item keeps the state the views show.
 */
package com.selsator.pangker.adapter;

/**
 * Expands the description of one shared item: the toggle button reads "收起" and the text may show
 * up to 100 lines.
 */
final class ExpandTextTask implements Runnable {
	final ExpandToggleClickListener state;

	ExpandTextTask(ExpandToggleClickListener listener) {
		state = listener;
	}
    @Override
	public final void run() {
		state.button.setText("收起");
		state.adapter.getGroupshare(state.position).setBtnShowText("收起");
		state.reasonView.setMaxLines(100);
		state.adapter.getGroupshare(state.position).setDescMaxLines(100);
	}
}
