/*
 * Passes each button click to a subclass and flags with 1 a click that comes within 3 seconds of
 * the previous one. Such a click also disables the button and posts a task that turns it back on 3
 * seconds later.
 */
package com.selsator.pangker.input;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

/**
 * 
 * 在多长时间内，点击控件无效
 * 
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

	private Handler handler;
	private long lastClickTime = 0;
	Button button;
	Runnable reenableTask = new ButtonReenabler(this);

	public ThrottledClickListener(Button button, Handler handler) {
		this.button = button;
		this.button.setOnClickListener(this);
		this.handler = handler;
	}

	// 抽象方法

	/**
	 * @param v
	 * @param isFriend
	 *            0为超过间隔的点击，1为间隔内的连续点击
	 */
	public abstract void onThrottledClick(View v, int isFriend);

	@Override
	public void onClick(View v) {

		long currentTime = System.currentTimeMillis();
		// 首次点击或距上次点击超过间隔
		if (lastClickTime == 0 || (currentTime - lastClickTime) >= 3000L) {
			onThrottledClick(v, 0);
		} else {
			// In the rapid case the view is passed as null.
			onThrottledClick(null, 1);
			// 点击按钮短时间内无效
			button.setEnabled(false);
			handler.postDelayed(reenableTask, 3000L);
		}
		// The time is taken after the callback, so a slow handler shortens the next window.
		lastClickTime = System.currentTimeMillis();
	}
}
