package com.selsator.pangker.activity.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selsator.pangker.entity.ChatMessage;

final class TalkHandler extends Handler {
	final MsgTalkActivity activity;

	TalkHandler(MsgTalkActivity talkActivity, Looper looper) {
		super(looper);
		activity = talkActivity;
	}

	/**
	 * Message codes: 256 redraws the list, 259 appends a ChatMessage from obj not yet listed and refreshes, and
	 * 262 updates progress using arg1 and arg2.
	 */
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 256) {
			activity.messageAdapter.notifyDataSetChanged();
		}
		int i = message.what;
		if (message.what == 259 && !activity.isListed((ChatMessage) message.obj)) {
			activity.messageAdapter
					.addMessage((ChatMessage) message.obj);
			activity.refreshList();
		}
		if (message.what == 262) {
			activity.messageAdapter.setMessageReceived(message.arg1,
					message.arg2);
		}
	}
}
