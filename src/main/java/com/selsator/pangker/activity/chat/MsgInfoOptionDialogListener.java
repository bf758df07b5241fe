/*
 * Acts on the action menu opened by a long press: choice 1 removes the selected message, and
 * choice 2 asks to clear all messages.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.DialogClickListener;

final class MsgInfoOptionDialogListener implements DialogClickListener {

	final MsgInfoActivity activity;

	MsgInfoOptionDialogListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		switch (which) {
		case 1:
			activity.removeSelected();
			break;
		case 2:
			MsgInfoActivity.confirmClearMessages(activity);
			break;
		}
		// The menu closes after every choice; any other choice, such as 0, only closes it.
		activity.actionDialog.dismiss();
	}
}
