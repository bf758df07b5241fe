/*
 * Posted by TalkClickListener after a touch attempt; refreshes the activity's message list through
 * that listener.
 */
package com.selsator.pangker.activity.chat;

final class TalkTouchDelayTask implements Runnable {
	final TalkClickListener parent;

	TalkTouchDelayTask(TalkClickListener talkClickListener) {
		parent = talkClickListener;
	}

	@Override
	public final void run() {
		parent.activity.refreshList();
	}
}
