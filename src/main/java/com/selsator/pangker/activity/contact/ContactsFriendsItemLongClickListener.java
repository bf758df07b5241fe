/*
 * A long press on a friend row records the user and position as the activity's current selection,
 * then opens the action dialog; the handlers behind that dialog act on this selection.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

/**
 * 长按好友：弹出操作菜单（备注、加入亲友组、删除）。
 */
final class ContactsFriendsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsItemLongClickListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof UserItem)) {
			// Returning false leaves the event unconsumed for rows that are not users; returning
			// true below consumes it.
			return false;
		}
		activity.selectedUser = (UserItem) item;
		activity.selectedPosition = position;
		ContactsFriendsActivity.showActionDialog(activity);
		return true;
	}
}
