/*
 * Expands one description by setting the toggle label to "收起" and raising the line limit to 100.
 * Both values are written to the views and also stored in the row's resource info.
 */
package com.selsator.pangker.adapter;

/**
 * 展开
 * 
 *
 */
final class ExpandRunnable implements Runnable {
	final ExpandToggleListener listener;

	ExpandRunnable(ExpandToggleListener exListener) {
		this.listener = exListener;
	}

	@Override
	public final void run() {
		listener.toggleView.setText("收起");
		listener.adapter.getResInfo(listener.position).setBtnShowText("收起");
		listener.descView.setMaxLines(100);
		listener.adapter.getResInfo(listener.position).setDescMaxLines(100);
	}

}
