/*
 * Ends a friendship after an unsubscribe, keyed by the account name derived from userId. It sets
 * the stored relation to 0, notifies the contacts friends screen with status 23 and removes the
 * friend from the app.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.util.CommonUtil;

final class UnsubscribeRunnable implements Runnable {
	final PangkerService owner;
	private final String userId;

	UnsubscribeRunnable(PangkerService owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void run() {
		String log = "Presence.Type.unsubscribed ---删除好友关系:userid---" + userId;
		String accountName = CommonUtil.getAccountName(this.userId);
		owner.getFriendDao().updateRelation(accountName, "0");
		owner.activityRouter.notifyStatusChanged(ContactsFriendsActivity.class.getName(), 23);
		owner.app.removeFriend(accountName);
	}
}
