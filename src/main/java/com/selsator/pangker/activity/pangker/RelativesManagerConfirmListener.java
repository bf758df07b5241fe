/*
 * Confirms joining a live room. On yes, any current group chat is logged out first and
 * joinLiveRoom is then called with the stored value; on no, nothing happens.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RelativesManagerConfirmListener implements ButtonResultListener {
	private RelativesManagerActivity activity;
	private final String value;
	
	RelativesManagerConfirmListener(RelativesManagerActivity activity, String value) {
		super();
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result) {
			if (activity.mApplication.getChatMessageHandler() != null) {
				activity.mApplication.getChatMessageHandler().logoutGroup(true, "");
			}
			activity.joinLiveRoom(value);
		}
	}
	
}
