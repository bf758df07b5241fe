/*
 * Receives the answer of the clear-history confirm dialog opened by HistoryClickListener, and
 * reaches through that listener to the activity's message DAO and current group.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ClearHistoryConfirmListener implements
		ButtonResultListener {
	
	
	
	ClearHistoryConfirmListener(
			HistoryClickListener paramHistoryClickListener) {
		this.listener = paramHistoryClickListener;
	}

	
	/**
	 * The group's messages are deleted only when the boolean confirms the action.
	 */
	public final void buttonResult(
			boolean paramBoolean) {
		if (!paramBoolean) {
			return;
		}
		listener.activity.messageDao.deleteMessagesByGroup(
				listener.activity.userGroup.getGroupId());
		// showEmpty is called only after the group's rows are deleted, so the screen is refreshed
		// after the deletion.
		listener.activity.showEmpty();
	}
	HistoryClickListener listener;
}
