/*
 * Handles a tap on a group row's icon by opening the chat room info activity for that group. It
 * copies the group's name and ids into a new GroupLbsInfo, wraps it as the single entry of a list
 * and passes that list with index 0 in the intent.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.UserGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class GroupEnterClickListener implements View.OnClickListener {

	private final UserGroup group;
	final GroupListAdapter2 owner;

	GroupEnterClickListener(GroupListAdapter2 adapter,UserGroup group2) {
		this.owner = adapter;
		this.group=group2;
		
	}

	@Override
	public final void onClick(View v) {
		GroupLbsInfo enterLbsInfo = new GroupLbsInfo();
		enterLbsInfo.setgName(group.getGroupName());
		// Long.parseLong throws NumberFormatException when the group id or owner uid is null or
		// not a decimal number.
		enterLbsInfo.setSid(Long.parseLong(group.getGroupId()));
		enterLbsInfo.setUid(Long.parseLong(group.getUid()));
		// Group flag 3, the rows shown with a forward icon, takes the share uid from the
		// application's getUserId2; any other flag uses the group's own uid.
		if (group.getGroupFlag() == 3) {
			enterLbsInfo.setShareUid(owner.application.getUserId2());
		} else {
			enterLbsInfo.setShareUid(group.getUid());
		}
		List<GroupLbsInfo> groupList = new ArrayList<GroupLbsInfo>();
		groupList.add(enterLbsInfo);
		Intent intent = new Intent();
		intent.putExtra("GroupInfo", (Serializable) groupList);
		intent.putExtra("group_index", 0);
		intent.setClass(owner.context, ChatRoomInfoActivity.class);
		owner.context.startActivity(intent);
	}
}
