/*
 * Runnable that hands a prebuilt Message to the application's ApiManager, addressed by
 * MainActivity's class name, so the dispatch can be posted later.
 */
package com.selsator.pangker.activity.chat;

import android.os.Message;

import com.selsator.pangker.activity.MainActivity;

final class TalkMessagePoster implements Runnable {
	private final Message message;
	final MsgTalkActivity activity;

	TalkMessagePoster(MsgTalkActivity talkActivity, Message msg) {
		activity = talkActivity;
		message = msg;
	}

	public final void run() {
		activity.mApplication.getApiManager().dispatchMessage(
				MainActivity.class.getName(), message);
	}
}
