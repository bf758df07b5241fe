/*
 * Calls the adapter's static showMessageUser with the message captured at construction, the same
 * action as MessageActionClickListener.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;

final class RetryClickListener implements View.OnClickListener {
	
	private final GroupMessage message;

	final ChatRoomMessageAdapter adapter;

	RetryClickListener(ChatRoomMessageAdapter paramChatRoomMessageAdapter, GroupMessage paramGroupMessage) {
		this.adapter = paramChatRoomMessageAdapter;
		this.message = paramGroupMessage;
	}

	public final void onClick(View paramView) {
		ChatRoomMessageAdapter.showMessageUser(this.adapter, this.message);
	}
}
