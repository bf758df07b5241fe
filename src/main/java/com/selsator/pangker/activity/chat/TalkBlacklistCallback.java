/*
 * Handles the server's answer to a blacklist request made from the chat screen about its talkUser.
 * A null response, or one that parses to null, shows a connection failure. Otherwise the server's
 * message is always shown. Only error code 1 goes on to update the local blacklist store and the
 * application's blocked users, and, for a friend, the roster and the friend records.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.chat.OpenfireManager.BusinessType;
import com.selsator.pangker.dao.BlacklistDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BlackManagerResult;

import mobile.json.JsonParser;

/**
 * 聊天界面加入黑名单的请求结果：成功后加入本地黑名单，好友则从好友中删除（同用户主页的拉到黑名单）
 */
final class TalkBlacklistCallback implements SupportCallback {

	final MsgTalkActivity activity;

	TalkBlacklistCallback(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	@Override
	public void uiCallBack(Object object, int requestCode) {
		BlackManagerResult result = object == null ? null : (BlackManagerResult) JsonParser.fromJson(
				object.toString(), BlackManagerResult.class);
		if (result == null) {
			activity.showToast(R.string.to_server_fail);
			return;
		}
		activity.showToast(result.getErrorMessage());
		if (result.getErrorCode() != 1) {
			return;
		}
		String userId = activity.talkUser.getUserId();
		new BlacklistDaoImpl(activity).removeUser(userId);
		activity.mApplication.addBlockedUser(activity.talkUser);
		OpenfireManager manager = activity.mApplication.getOpenfireManager();
		// The friend cleanup runs only when the user is a friend and removing the roster entry
		// succeeds; if the removal fails, the local friend records are left untouched.
		if (activity.mApplication.isFriend(userId)
				&& OpenfireManager.removeRosterEntry(manager.getConnection().getRoster(), userId)) {
			// The local relation is set to "0" once the roster entry is gone, then the contact
			// change is sent and the friends screen is notified with status 10.
			new FriendsDaoImpl(activity).updateRelation(userId, "0");
			manager.sendContactsChanged(activity.myUserId, userId, BusinessType.delfriend);
			activity.mApplication.removeFriend(userId);
			activity.mApplication.getApiHelper().notifyStatusChanged(ContactsFriendsActivity.class.getName(), 10);
		}
	}
}
