/*
 * Back-button handler for the chat room creation screen: it hides the soft keyboard for the
 * clicked view, then closes the activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class ChatRoomCreateBackClickListener implements View.OnClickListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateBackClickListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideSoftInput(view);
		activity.finish();
	}
}
