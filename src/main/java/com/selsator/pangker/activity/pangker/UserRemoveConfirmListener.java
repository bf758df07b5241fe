/*
 * On a true dialog result, asks the activity to verify visit permission for the captured user's
 * id, the same call UserActionConfirmListener makes. A false result does nothing.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UserRemoveConfirmListener implements ButtonResultListener {

	final MapLocationActivity activity;
	private final UserItem userItem;

	UserRemoveConfirmListener(MapLocationActivity mapLocationActivity,
			UserItem userItem) {
		this.activity = mapLocationActivity;
		this.userItem = userItem;
	}

	@Override
	public final void buttonResult(boolean isLocateType) {
		if (isLocateType) {
			activity.verifyVisitPermission(userItem.getUserId());
		}
	}
}
