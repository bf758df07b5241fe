/*
 * Forwards each submitted text unchanged to the activity's filterMessages.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.OnTextSubmitListener;

final class MsgInfoTextListener implements OnTextSubmitListener {

	final MsgInfoActivity activity;

	MsgInfoTextListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextSubmit(String content) {
		activity.filterMessages(content);
	}
}
