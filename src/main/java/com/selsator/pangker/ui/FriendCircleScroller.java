/*
 * Rolls the pulled header back to zero in 25 steps and sends each new offset to the owner's
 * handler as message 1.
 */
package com.selsator.pangker.ui;

import android.os.Message;

import com.selsator.pangker.CrashHandler;

final class FriendCircleScroller implements Runnable {
	
	final FriendCircleListView owner;
	private int step;

	public FriendCircleScroller(FriendCircleListView friendCircleListView) {
		this.owner= friendCircleListView;

		// Integer division drops the remainder; for example, 130 gives a step of 5. The last pass
		// forces the offset to 0.
		this.step = (owner.pullOffset / 25);
	}

	@Override
	public void run() {
		for (int i = 0; i < 25; i++) {
			if (i == 24) {
				owner.pullOffset = 0;
			} else {
				owner.pullOffset -= step;

				try {
					// There are 24 sleeps of 10 ms, about 240 ms in all, so this blocks whichever
					// thread runs it.
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					CrashHandler.getInstance().reportException(e, getClass());
				}
			}

			Message msg = Message.obtain();
			// header rolling back
			msg.what = 1;
			msg.arg1 = owner.pullOffset;
			owner.handler.sendMessage(msg);
		}
	}

}
