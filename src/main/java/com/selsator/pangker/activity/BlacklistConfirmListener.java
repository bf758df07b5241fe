/*
 * Receives the answer to the add-to-blacklist prompt. Yes sends the blacklist request; no resets
 * the switch to the blocked state the application holds.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class BlacklistConfirmListener implements ButtonResultListener {

	final UserInfoMenuActivity activity;

	BlacklistConfirmListener(UserInfoMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean confirmed) {
		if (confirmed) {
			((UserInfoMenuActivity) activity).requestBlacklist();
		} else {
			// The switch listener is disabled first, so the setChecked below does not reopen the
			// prompt.
			activity.switchListener.setEffective(false);
			activity.blacklistSwitch.setChecked(activity.mApplication.isInBlockedList(activity.userItem.getUserId()));
		}
	}

}
