/*
 * Runs when the delete-friend confirmation is answered. On submit it removes activity.selectedUser
 * from the IM roster, sends an unsubscribe and a delfriend contacts-changed notice, and then drops
 * the user from the application's friend list, the activity's list and the adapter. Each step runs
 * only if the one before it succeeded, so a cancel, a missing or logged-out manager, or a failed
 * roster removal leaves every list unchanged.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 确认删除好友：从IM好友名单中移除对方，通知对方，并从本地列表中去掉。
 */
final class ContactsFriendsDeleteConfirmListener implements ButtonResultListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsDeleteConfirmListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean isSubmit) {
		if (!isSubmit) {
			return;
		}
		// selectedUser was recorded by the long-click listener before the dialog opened.
		UserItem user = activity.selectedUser;
		OpenfireManager manager = activity.application.getOpenfireManager();
		if (manager == null || !manager.isLoggedIn()) {
			activity.showToast(R.string.not_logged_cannot_operating);
			return;
		}
		if (!OpenfireManager.removeRosterEntry(manager.getConnection().getRoster(), user.getUserId())) {
			activity.showToast(R.string.operate_fail);
			return;
		}
		manager.sendUnsubscribe(user.getUserId());
		manager.sendContactsChanged(activity.application.getUserId2(), user.getUserId(),
				OpenfireManager.BusinessType.delfriend);
		// The cached entry is looked up by user id rather than removed as the same object that the
		// list holds.
		activity.application.getFriendList().remove(activity.application.getFriend(user.getUserId()));
		activity.friendList.remove(user);
		// The adapter's own list is changed separately and then redrawn.
		activity.friendAdapter.getUserItems().remove(user);
		activity.friendAdapter.notifyDataSetChanged();
		activity.showToastText("已删除好友" + user.getAvailableName());
	}
}
