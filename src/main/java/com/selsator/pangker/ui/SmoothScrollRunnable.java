/*
 * Animates the header scroll of a pull-to-refresh view from fromY to toY over 200 ms, reposting
 * itself every 10 ms. The first run only records the start time. Later runs map the elapsed time
 * through the target's scroll interpolator and call scrollHeaderTo. stop() ends it and removes
 * pending posts.
 */
package com.selsator.pangker.ui;

import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {
	final PullToRefreshBase target;
	private boolean running;
	private final Interpolator interpolator;
	private final int fromY;
	private final int toY;
	private final long duration;
	private long startTime;
	private int lastY;

	public SmoothScrollRunnable(PullToRefreshBase pullToRefreshBasePullToRefreshBase, int fromY, int toY) {
		this.target = pullToRefreshBasePullToRefreshBase;
		running = true;
		startTime = -1;
		lastY = -1;

		this.fromY = fromY;
		this.toY = toY;
		interpolator = pullToRefreshBasePullToRefreshBase.scrollInterpolator;
		duration = 200;
	}

	public final void stop() {
		this.running = false;
		this.target.removeCallbacks(this);
	}

	@Override
	public final void run() {

		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {

			// Elapsed time is scaled to 0 to 1000 and clamped; for example, 100 ms of 200 gives
			// 500, so the interpolator gets 0.5.
			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
			int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation(normalizedTime / 1000f));
			this.lastY = fromY - deltaY;
			this.target.scrollHeaderTo(lastY);
		}

		// If we're not at the target Y, keep going...
		if (running && toY != lastY) {
			target.postDelayed(this, 10);
		}
	}

}
