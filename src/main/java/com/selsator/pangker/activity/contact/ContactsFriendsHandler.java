/*
 * Handles UI messages for the friends list. Codes 10, 21 and 23 rebuild friendList from the
 * application cache. Code 11 copies the remark name and pinyin header from msg.obj onto entries
 * with the same id. Code 24 scrolls to the top and reloads from the server. Any other code is
 * ignored.
 */
package com.selsator.pangker.activity.contact;

import android.os.Handler;
import android.os.Message;

import com.selsator.pangker.entity.UserItem;

/**
 * 好友列表的界面消息：10、21、23 好友有变化，重读缓存的好友；11 某好友资料（备注）变化；24 回到顶部并刷新。
 */
final class ContactsFriendsHandler extends Handler {
	final ContactsFriendsActivity activity;

	ContactsFriendsHandler(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive before the adapter exists are dropped.
		if (activity.friendAdapter == null) {
			return;
		}
		switch (msg.what) {
		case 10:
		case 21:
		case 23:
			activity.friendList.clear();
			activity.friendList.addAll(activity.application.getFriendList());
			activity.friendAdapter.setUserItems(activity.friendList);
			break;
		case 11:
			UserItem changed = (UserItem) msg.obj;
			// The loop does not break, so every entry with a matching id is updated.
			for (UserItem item : activity.friendList) {
				if (item.getUserId().equals(changed.getUserId())) {
					item.setrName(changed.getrName());
					item.setPinyinHeader(changed.getPinyinHeader());
				}
			}
			// The list is handed back to the adapter so the changed names are shown.
			activity.friendAdapter.setUserItems(activity.friendList);
			break;
		case 24:
			activity.scrollToTop();
			ContactsFriendsActivity.loadFriends(activity);
			break;
		default:
			break;
		}
	}
}
