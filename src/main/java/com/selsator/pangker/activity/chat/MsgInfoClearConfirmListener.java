/*
 * On confirmation, leaves the chat user's live room if one is set and then calls enterLiveRoom
 * with null.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class MsgInfoClearConfirmListener implements ButtonResultListener {

	final MsgInfoActivity activity;

	MsgInfoClearConfirmListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result) {
			if (activity.chatUser.getLiveRoom() != null)
				activity.chatUser.getLiveRoom().leave(true, "");
			// Called with null after the leave step, whether or not a room existed.
			activity.enterLiveRoom(null);
		}
	}
}
