/*
 * Confirm-button listener for ChatMessageDialog: it dismisses first, then reports true to the
 * result listener, which may be null.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ChatMessageConfirmListener implements View.OnClickListener {
	final ChatMessageDialog cmd;
	private final ButtonResultListener buttonResultLister;
	
	ChatMessageConfirmListener(ChatMessageDialog cmd, ButtonResultListener buttonResultListener) {
		this.cmd = cmd;
		this.buttonResultLister = buttonResultListener;
	}
	
	public final void onClick(View v) {
		cmd.dismiss();
		if(buttonResultLister != null) {
			buttonResultLister.buttonResult(true);
		}
	}
}
