/*
 * Handles a tap on a friend row. It records the UserItem and its position on the activity, then
 * opens a chat with that user through ContactsFriendsActivity.openChat; rows that are not
 * UserItems are ignored.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

/**
 * 点击好友：打开与他的聊天。
 */
final class ContactsFriendsItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsItemClickListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof UserItem) {
			activity.selectedUser = (UserItem) item;
			activity.selectedPosition = position;
			// selectedUser is set before openChat, so later handlers on the activity see the same
			// user.
			ContactsFriendsActivity.openChat(activity, activity.selectedUser);
		}
	}
}
