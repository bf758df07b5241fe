/*
 * When the user confirms, reads the text from the given password dialog and passes it to
 * enterLiveRoom.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PasswordDialog;

final class MsgInfoSelectConfirmListener implements ButtonResultListener {

	final MsgInfoActivity activity;
	/**
	 * Kept so that the entered text can be read after the button is pressed.
	 */
	private final PasswordDialog dialog;

	MsgInfoSelectConfirmListener(MsgInfoActivity activity, PasswordDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void buttonResult(boolean result) {
		// Nothing happens on cancel, or when the dialog holds no text.
		if (result && dialog.hasContent()) {
			activity.enterLiveRoom(dialog.getContent());
		}
	}
}
