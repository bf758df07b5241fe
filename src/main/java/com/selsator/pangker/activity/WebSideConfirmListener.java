/*
 * On a confirmed prompt, passes the captured user's id with code 20 to checkPermission on the
 * web-side activity; declining does nothing.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class WebSideConfirmListener implements ButtonResultListener {
	private final UserItem user;
	final UserWebSideActivity activity;

	WebSideConfirmListener(UserWebSideActivity activity, UserItem user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void buttonResult(boolean confirmed) {
		if (confirmed) {
			activity.checkPermission(user.getUserId(), 20);
		}
	}
}
