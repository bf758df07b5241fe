/*
 * Handles long presses on views tagged with a GroupMessage or a P2PUserInfo. Only a group admin
 * gets a response: the target member is stored in the list activity's shared opUser and the
 * operation menu opens, except when the target is the current user. It always returns true,
 * consuming the press.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.group.P2PUserInfo;

/**
 * 聊天对讲——页面消息长按事件监听
 * 
 */
final class ChatRoomMemberLongClickListener implements View.OnLongClickListener {

	final ChatRoomMemberListActivity activity;

	ChatRoomMemberLongClickListener(ChatRoomMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		Object tag = v.getTag();
		if (activity.mApplication.getCurrentUserGroup().isGroupAdmin()) {
			if (tag instanceof GroupMessage) {
				GroupMessage msg = (GroupMessage) v.getTag();
				// The message's user id is parsed as a decimal int, so a non-numeric id throws
				// NumberFormatException.
				activity.opUser = activity.mApplication.getCurrentUserGroup().getP2PUserInfoById(
						Integer.parseInt(msg.getUserId()));
			}
			if (tag instanceof P2PUserInfo) {
				activity.opUser = (P2PUserInfo) v.getTag();
			}
			// opUser is not cleared first, so a tag of neither type reuses the member from an
			// earlier press.
			if (activity.opUser != null) {
				if (activity.mApplication.getUserId2().equals(String.valueOf(activity.opUser.getUID()))) {
					return true;
				}
			}
			activity.showOperateMenu(activity.opUser);
		}
		return true;
	}
}
