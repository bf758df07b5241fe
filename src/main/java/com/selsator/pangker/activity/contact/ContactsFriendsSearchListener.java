/*
 * Passes the search-box text to activity.filterFriends, turning null into an empty string so the
 * filter always gets a non-null string.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.OnTextSubmitListener;

/**
 * 列表上方搜索框的输入：按显示名过滤好友。
 */
final class ContactsFriendsSearchListener implements OnTextSubmitListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsSearchListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextSubmit(String text) {
		activity.filterFriends(text == null ? "" : text);
	}
}
