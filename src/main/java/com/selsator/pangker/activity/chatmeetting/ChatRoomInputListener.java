/*
 * Receives tag text from an input dialog and writes it into the chat room creation screen's label
 * field, reached through the click listener.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.InputListener;

final class ChatRoomInputListener implements InputListener {
	final ChatRoomCreateClickListener clickListener;

	ChatRoomInputListener(ChatRoomCreateClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onSubmit(String tags) {
		if (tags != null) {
			// Full-width commas become ASCII commas before display; null input leaves the label
			// unchanged.
			tags = tags.replaceAll("\uFF0C", ",");
			clickListener.activity.labelText.setText(tags);
		}
	}
}
