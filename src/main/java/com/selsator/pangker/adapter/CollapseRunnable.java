/*
 * Collapses one description by setting the toggle label to "显示更多" and the line limit to 10. Both
 * values are written to the views and also stored in the row's resource info.
 */
package com.selsator.pangker.adapter;

/**
 * 收缩
 * 
 *
 */
final class CollapseRunnable implements Runnable {
	final ExpandToggleListener listener;

	CollapseRunnable(ExpandToggleListener exListener) {
		this.listener = exListener;
	}

	@Override
	public final void run() {
		listener.toggleView.setText("显示更多");
		listener.adapter.getResInfo(listener.position).setBtnShowText("显示更多");
		listener.descView.setMaxLines(10);
		listener.adapter.getResInfo(listener.position).setDescMaxLines(10);
	}

}
