/*
 * Tick driver for DrawView. The constructor posts the first message, and each tick raises
 * currentIndex by one until the last step, fires onAnimationEnd on reaching it, redraws and posts
 * the next tick. It holds the view weakly, and a tick that finds no view or no provider posts
 * nothing more, which ends the chain.
 */
package com.selsator.pangker.ui.guideview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {

	private WeakReference<DrawView> viewRef;
	private long delay;

	RefreshHandler(DrawView view, long delay) {
		viewRef = new WeakReference<DrawView>(view);
		this.delay = delay;
		sendEmptyMessageDelayed(0, delay);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0 && viewRef != null && viewRef.get() != null && viewRef.get().getProvider() != null) {
			DrawView view = viewRef.get();
			if (view.currentIndex < view.provider.getCount() - 1) {
				view.currentIndex++;
				if (view.isAtEnd() && view.animationListener != null) {
					view.animationListener.onAnimationEnd(null);
				}
			}
			view.refreshDrawableState();
			view.invalidate();
			this.sendEmptyMessageDelayed(0, delay);
		}
	}
}
