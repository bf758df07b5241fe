/*
 * Wraps MsgTalkActivity.refreshList as a Runnable for deferred execution.
 */
package com.selsator.pangker.activity.chat;

final class RefreshTalkRunnable implements Runnable {
	final MsgTalkActivity activity;

	RefreshTalkRunnable(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final void run() {
		activity.refreshList();
	}
}
