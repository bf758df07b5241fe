package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ClearHistoryConfirmListener implements
		ButtonResultListener {
	
	
	
	ClearHistoryConfirmListener(
			HistoryClickListener paramHistoryClickListener) {
		this.listener = paramHistoryClickListener;
	}

	
	/**
	 * The group's messages are deleted whatever the boolean says, because the flag is never
	 * checked.
	 */
	public final void buttonResult(
			boolean paramBoolean) {
		listener.activity.messageDao.deleteMessagesByGroup(
				listener.activity.userGroup.getGroupId());
		listener.activity.showEmpty();
	}
	HistoryClickListener listener;
}
