/*
 * Handles the edit-group menu: only item 0 acts, opening the chat room create screen with flag "1"
 * and the current group id in the intent; any other item does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class EditGroupDialogListener implements ItemClickCallback {

	final ChatRoomInfoActivity activity;

	EditGroupDialogListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void onClick(int i) {
		if(i == 0)
		{
			Intent intent = new Intent();
			intent.putExtra("flag", "1");
			intent.putExtra("groupId", activity.userGroup.getGroupId());
			intent.setClass(activity, ChatRoomCreateActivity.class);
			activity.startActivity(intent);
		}
	}
}
