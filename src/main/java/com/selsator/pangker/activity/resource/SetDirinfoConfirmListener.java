/*
 * Password dialog result: when the dialog has content and the user confirmed, it sends the option
 * at selectedIndex, set earlier by SetDirinfoClickListener, with the flag true.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 密码确认监听
 * 
 */
final class SetDirinfoConfirmListener implements ButtonResultListener {
	final ResSetDirinfoActivity activity;

	SetDirinfoConfirmListener(ResSetDirinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (activity.passwordDialog.hasContent()) {
			if (confirm) {
				activity.requestJson(String.valueOf(activity.visitTypes[activity.selectedIndex]), true);
			}
		}
	}
}
