/*
 * On a long press in the blacklist, stores the pressed entry as the activity's selected user,
 * which BlackDialogItemListener reads, and opens the operation dialog.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class BlackItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupBlackActivity activity;

	BlackItemLongClickListener(GroupBlackActivity groupblackactivity) {
		activity = groupblackactivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
		activity.selectedUser = (UserItem) adapterview.getAdapter().getItem(i);
		activity.showOperateDialog();
		// False leaves the long press unconsumed.
		return false;
	}
}
