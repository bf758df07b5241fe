/*
 * Handles a tap on a member row, taking the row's item as a P2PUserInfo. When the list activity's
 * operateType is 18 the member is removed at once; otherwise the member menu opens for it.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.group.P2PUserInfo;

/**
 * 直播室成员item点击事件
 * 
 */
final class ChatRoomMemberItemClickListener implements AdapterView.OnItemClickListener {
	final ChatRoomMemberListActivity activity;

	ChatRoomMemberItemClickListener(ChatRoomMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		P2PUserInfo p2puser = (P2PUserInfo) parent.getItemAtPosition(position);
		if (activity.operateType == 18) {
			activity.doRemoveMember(p2puser);
		} else {
			activity.showMemberMenu(p2puser);
		}
	}
}
