/*
 * Runs a vertical fling on ExtendableListView. startFling seeds a Scroller, sets touchMode to 2
 * and posts this runnable for the next animation frame. Each run scrolls the list by the Y change
 * since the last frame and reposts itself while the scroller has frames left and trackMotionScroll
 * does not report the end. stopFling resets touchMode to 0, reports scroll state 0 and cancels any
 * pending frame.
 */
package com.selsator.pangker.ui;

import android.widget.Scroller;

final class FlingRunnable implements Runnable {
	private final Scroller scroller;
	private int lastFlingY;
	
	final ExtendableListView list;

	FlingRunnable(ExtendableListView listView) {
		this.list = listView;
		this.scroller = new Scroller(listView.getContext());
	}

	final void stopFling() {
		this.lastFlingY = 0;
		list.touchMode = 0;
		list.reportScrollStateChange(0);
		list.removeCallbacks(this);
		this.scroller.forceFinished(true);
	}

	final void startFling(int velocityY) {
		// With a negative velocity Y decreases, so starting at Integer.MAX_VALUE keeps it inside
		// the 0..MAX_VALUE bounds passed to fling.
		int initialY = velocityY < 0 ? 2147483647 : 0;
		this.lastFlingY = initialY;
		this.scroller.forceFinished(true);
		this.scroller.fling(0, initialY, 0, velocityY, 0, 2147483647, 0, 2147483647);
		list.touchMode = 2;
		ExtendableListView.postOnAnimation(list, this);
	}

	public final void run() {
		switch (this.list.touchMode) {
		case 2:
			if ((this.list.itemCount == 0) || (this.list.getChildCount() == 0)) {
				stopFling();
				return;
			}

			Scroller scroller = this.scroller;
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();

			// The delta is the previous Y minus the current Y. Each branch caps one frame at the
			// inner height minus 1; for example, height 800 with no padding gives at most 799
			// pixels. It also anchors motionPosition to the first or the last visible child.
			int delta = this.lastFlingY - y;
			if (delta > 0) {
				list.motionPosition = this.list.firstPosition;
				int height = this.list.getHeight() - this.list.getPaddingBottom() - this.list.getPaddingTop() - 1;

				delta = Math.min(height, delta);
			} else {
				int touchEndPosition = this.list.getChildCount() - 1;
				list.motionPosition = (touchEndPosition + this.list.firstPosition);

				int height = this.list.getHeight() - this.list.getPaddingBottom() - this.list.getPaddingTop() - 1;

				delta = Math.max(-height, delta);
			}

			boolean atEnd = ExtendableListView.trackMotionScroll(list,
					delta, delta);

			// Reschedule only while the scroller has frames left and trackMotionScroll returned false.
			if ((more) && (!atEnd)) {
				this.list.invalidate();
				this.lastFlingY = y;
				ExtendableListView.postOnAnimation(list, this);
			} else {
				stopFling();
			}
			break;
		}
	}
}
