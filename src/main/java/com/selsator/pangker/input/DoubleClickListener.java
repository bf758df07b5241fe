/*
 * Counts clicks and calls the callback when a second click comes less than 500 ms after the first.
 */
package com.selsator.pangker.input;

import android.view.View;

/**
 * 
 * 双击判断
 * 
 */
public final class DoubleClickListener implements View.OnClickListener {
	private DoubleClickCallback callback;
	private final int interval = 600;// 毫秒
	private int clickCount = 0;
	private long firstClickTime = 0;
	private long secondClickTime = 0;

	public DoubleClickListener(DoubleClickCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// A first click older than 600 ms starts a new pair; a second click that comes between 500
		// and 600 ms ends the pair without the callback.
		if (firstClickTime != 0 && (currentTime - firstClickTime) > interval) {
			clickCount = 0;
		}
		clickCount++;
		if (clickCount == 1) {
			firstClickTime = System.currentTimeMillis();
		} else if (clickCount == 2) {
			secondClickTime = System.currentTimeMillis();
			if ((secondClickTime - firstClickTime) < 500 && callback != null) {
				callback.onDoubleClick();
			}
			clickCount = 0;
			firstClickTime = 0;
			secondClickTime = 0;
		}
	}
}
