/*
 * Handles the chat screen's confirm dialog. Only a confirm while pendingRequest equals 260 resets
 * the photo state; anything else is ignored.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class TalkDialogListener implements ButtonResultListener {
	final MsgTalkActivity activity;

	TalkDialogListener(MsgTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean result) {
		if (result && activity.pendingRequest == 260) {
			activity.resetPhotoState();
		}
	}
}
