/*
 * On a true dialog result, asks the activity to verify visit permission for the user captured at
 * construction. A false result does nothing.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UserActionConfirmListener implements ButtonResultListener {

	final MapLocationActivity activity;
	private final UserItem userItem;

	UserActionConfirmListener(MapLocationActivity mapLocationActivity2,
			UserItem userItem) {
		this.activity = mapLocationActivity2;
		this.userItem = userItem;
	}

	@Override
	public final void buttonResult(boolean isLocateType) {
		if (isLocateType) {
			activity.verifyVisitPermission(userItem.getUserId());
		}
	}
}
