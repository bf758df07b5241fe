/*
 * On click, opens UserWebSideActivity for the sender of the captured chat message, passing the
 * user id and name plus a START_FORM extra of 11.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.ChatMessage;

final class OpenChatUserListener implements View.OnClickListener {
	private final ChatMessage message;
	final ChatMessageAdapter2 owner;

	OpenChatUserListener(ChatMessageAdapter2 adapter, ChatMessage message) {
		this.owner = adapter;
		this.message = message;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context, UserWebSideActivity.class);
		// getUserId() is put as returned, while the news listeners convert the uid with
		// String.valueOf.
		intent.putExtra("userid", this.message.getUserId());
		intent.putExtra("username", this.message.getUserName());
		intent.putExtra("START_FORM", 11);
		this.owner.context.startActivity(intent);
	}
}
