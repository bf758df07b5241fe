/*
 * Defers a call to MsgTalkActivity.refreshList so it can be posted to run later.
 */
package com.selsator.pangker.activity.chat;

final class RefreshTalkAltRunnable implements Runnable {
	final MsgTalkActivity activity;

	RefreshTalkAltRunnable(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final void run() {
		activity.refreshList();
	}
}
