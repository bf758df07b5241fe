/*
 * Runnable that closes the group share activity when the message it was built with has a what
 * value of 119; any other message does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Message;

final class GroupShareFinishRunnable implements Runnable {
	private final Message message;
	final GroupShareActivity activity;

	GroupShareFinishRunnable(GroupShareActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (message.what == 119)
			activity.finish();
	}
}
