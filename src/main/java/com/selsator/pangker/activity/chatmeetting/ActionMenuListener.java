/*
 * Turns each selection into a call on ChatRoomInfoActivity or a screen launch. The share targets
 * go to the activity's own share methods, the report item opens ReportActivity with the activity's
 * popup menu items, and the setting item opens the room editor in edit mode.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ReportActivity;
import com.selsator.pangker.ui.MenuActionListener;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The share menu of ChatRoomInfoActivity: dispatches its selections by menu item id; ids not listed here are ignored.
 */
final class ActionMenuListener implements MenuActionListener {

	final ChatRoomInfoActivity activity;

	ActionMenuListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void onAction(int i) {
		switch (i)
		{
			case R.id.action_share_to_pk:
				activity.shareToContacts();
				break;

			case R.id.action_share_to_wx:
				// The last argument picks the share target: 1 for this item, 0 for the friends
				// item below.
				activity.shareToWeixin(activity.userGroup, 1);
				break;

			case R.id.action_share_to_wxfriends:
				activity.shareToWeixin(activity.userGroup, 0);
				break;

			case R.id.action_share_to_more:
				activity.shareToMore();
				break;

			case R.id.action_share_to_report:
				Intent intent = new Intent(activity, ReportActivity.class);
				// Arrays.asList yields a Serializable list, so ReportActivity receives the same
				// popup menu items the activity holds.
				intent.putExtra("menus", (Serializable)Arrays.asList(activity.popupMenuItems));
				intent.putExtra("reporttype", "report_type_res");
				// Falls back to an empty id when no user group is loaded, so the extra is never
				// null.
				intent.putExtra("id", activity.userGroup != null ? activity.userGroup.getGroupId() : "");
				activity.startActivity(intent);
				break;

			case R.id.action_share_to_setting:
				Intent intent1 = new Intent();
				// Flag "1" opens ChatRoomCreateActivity in edit mode, which then queries the room
				// named by groupId to fill its form.
				intent1.putExtra("flag", "1");
				// Without a loaded user group the group id comes from the activity itself.
				intent1.putExtra("groupId", activity.userGroup != null ? activity.userGroup.getGroupId() : activity.getGroupId());
				intent1.setClass(activity, ChatRoomCreateActivity.class);
				// Request code 1 lets the activity recognise the result when the create screen
				// returns.
				activity.startActivityForResult(intent1, 1);
				break;
		}
	}
}
