package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.entity.ChatMessage;

/** 消息长按监听 **/
final class TalkMessageLongClickListener implements View.OnLongClickListener {
	/**
	 * Owning chat screen; it receives the long-pressed message.
	 */
	final MsgTalkActivity activity;

	TalkMessageLongClickListener(MsgTalkActivity activity) {
		this.activity = activity;
	}

	/**
	 * The message must be stored as currentMessage before showMessageMenu runs. Returning true
	 * consumes the press, so no click follows.
	 */
	@Override
	public final boolean onLongClick(View v) {
		activity.currentMessage = (ChatMessage) v.getTag();
		activity.showMessageMenu();
		return true;
	}
}
