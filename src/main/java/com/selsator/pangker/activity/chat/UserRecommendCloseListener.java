/*
 * Finishes the recommend activity when the close dialog's answer is positive; a negative answer
 * keeps it open.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UserRecommendCloseListener implements ButtonResultListener {

	final UserRecommendActivity activity;

	UserRecommendCloseListener(UserRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result)
			activity.finish();
	}
}
