/*
 * Sets the toggle button's text to "显示更多" and the description view to 10 lines, and stores both
 * values on the shared item at the listener's position.
 */
package com.selsator.pangker.adapter;

final class ShowMoreTextTask implements Runnable {
	final ExpandToggleClickListener state;

	ShowMoreTextTask(ExpandToggleClickListener listener) {
		state = listener;
	}
	@Override
	public final void run() {
		state.button.setText("显示更多");
		state.adapter.getGroupshare(state.position).setBtnShowText("显示更多");
		state.reasonView.setMaxLines(10);
		state.adapter.getGroupshare(state.position).setDescMaxLines(10);
	}
}
