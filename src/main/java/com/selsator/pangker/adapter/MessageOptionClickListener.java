/*
 * Routes a tap to the adapter's static showMessageUser with the message captured at construction;
 * its click does the same as MessageActionClickListener and RetryClickListener.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;

final class MessageOptionClickListener implements View.OnClickListener {
	
	private final GroupMessage message;

	final ChatRoomMessageAdapter adapter;

	MessageOptionClickListener(ChatRoomMessageAdapter paramChatRoomMessageAdapter, GroupMessage paramGroupMessage) {
		this.adapter = paramChatRoomMessageAdapter;
		this.message = paramGroupMessage;
	}

	public final void onClick(View paramView) {
		ChatRoomMessageAdapter.showMessageUser(this.adapter, this.message);
	}
}
