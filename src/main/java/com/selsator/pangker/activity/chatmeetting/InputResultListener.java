/*
 * Receives the text of an input dialog and writes it into the name field of the activity behind
 * ChatRoomCreateClickListener; a null submission leaves the field unchanged.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.InputListener;

final class InputResultListener implements
		InputListener {

	InputResultListener(
			ChatRoomCreateClickListener paramChatRoomCreateClickListener) {
		this.activity = paramChatRoomCreateClickListener;
	}

	public final void onSubmit(String paramString) {
		if (paramString != null)
			activity.activity.nameText
					.setText(paramString);
	}

	
	ChatRoomCreateClickListener activity;
}
