/*
 * Routes a tap on a chat message to the adapter's static showMessageUser, passing the adapter and
 * the message captured when the listener was built.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;

/**
 * 点击聊天信息事件
 */
final class MessageActionClickListener implements View.OnClickListener {

	private final GroupMessage message;

	final ChatRoomMessageAdapter adapter;

	MessageActionClickListener(ChatRoomMessageAdapter paramChatRoomMessageAdapter, GroupMessage paramGroupMessage) {
		this.adapter = paramChatRoomMessageAdapter;
		this.message = paramGroupMessage;
	}

	public final void onClick(View paramView) {
		ChatRoomMessageAdapter.showMessageUser(this.adapter, this.message);
	}
}
