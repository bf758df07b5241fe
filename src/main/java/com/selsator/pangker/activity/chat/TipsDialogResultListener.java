/*
 * Dialog result callback for MsgTipsActivity. A confirm runs clearAll, and a cancel does nothing.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class TipsDialogResultListener implements ButtonResultListener {
	final MsgTipsActivity activity;

	TipsDialogResultListener(MsgTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean isConfirm) {
		if (isConfirm) {
			activity.clearAll();
		}
	}
}
