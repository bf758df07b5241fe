package com.selsator.pangker.adapter;

/**
 * Collapses the description of one shared item: the toggle button reads "显示更多" again and the
 * text goes back to its default of 10 lines.
 */
final class CollapseTextTask implements Runnable {
	final ExpandToggleClickListener state;

	CollapseTextTask(ExpandToggleClickListener listener) {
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
