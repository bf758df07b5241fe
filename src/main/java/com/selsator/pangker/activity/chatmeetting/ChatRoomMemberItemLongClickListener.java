/*
 * Opens the operation menu for the long-pressed member row, whose item is cast to P2PUserInfo.
 * Returning true consumes the press, so no ordinary item click follows it.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.group.P2PUserInfo;

/**
 * 直播室成员item长按事件监听
 * 
 */
final class ChatRoomMemberItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ChatRoomMemberListActivity activity;

	ChatRoomMemberItemLongClickListener(ChatRoomMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		P2PUserInfo p2puser = (P2PUserInfo) parent.getItemAtPosition(position);
		activity.showOperateMenu(p2puser);
		return true;
	}
}
