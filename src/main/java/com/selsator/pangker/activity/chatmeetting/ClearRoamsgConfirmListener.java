/*
 * Receives the answer of a confirm dialog and, only when it is true, asks the message-roaming
 * activity to clear its messages through the static helper requestClearMessages.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 清空会议记录
 * 
 */
final class ClearRoamsgConfirmListener implements
		ButtonResultListener {
	
	
	ClearRoamsgConfirmListener(
			GroupRoamsgActivity paramGroupRoamsgActivity) {
		this.activity = paramGroupRoamsgActivity;
	}

	public final void buttonResult(
			boolean paramBoolean) {
		if (paramBoolean)
			GroupRoamsgActivity.requestClearMessages(this.activity);
	}
	
	GroupRoamsgActivity activity;
}
