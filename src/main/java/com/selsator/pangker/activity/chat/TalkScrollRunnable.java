/*
 * Selects position count + 1 on the message list, past the adapter's last index, then marks the
 * list's refresh complete.
 */
package com.selsator.pangker.activity.chat;

final class TalkScrollRunnable implements Runnable {
	final MsgTalkActivity activity;

	TalkScrollRunnable(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final void run() {
		activity.messageList.setSelection(activity.messageAdapter
				.getCount() + 1);
		activity.messageList.onRefreshComplete();
	}
}
