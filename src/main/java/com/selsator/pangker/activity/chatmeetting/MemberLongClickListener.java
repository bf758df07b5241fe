/*
 * On a long press on a message or a member entry, lets only the room creator or host open the
 * member menu in mode 1. The target user comes either from a message's sender id or directly from
 * a member tag.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.group.P2PUserInfo;

final class MemberLongClickListener implements View.OnLongClickListener {
	final ChatRoomMainActivity activity;

	MemberLongClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final boolean onLongClick(View view) {
		Object obj = view.getTag();
		if (activity.mApplication.getCurrentUserGroup().isGroupCreator()
				|| activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
			if (obj instanceof GroupMessage) {
				activity.pendingMessage = (GroupMessage) view.getTag();
				activity.targetUser = activity.mApplication.getCurrentUserGroup().getP2PUserInfoById(
						Integer.parseInt(activity.pendingMessage
								.getUserId()));// 获取发送消息的用户
			}
			if (obj instanceof P2PUserInfo) {
				activity.targetUser = (P2PUserInfo) view.getTag();
			}
			// The menu is skipped when the target is the current user; a null target, a sender no
			// longer found in the room, still opens it.
			if (activity.targetUser == null || !activity.userId.equals(String.valueOf(activity.targetUser.getUID())))
				activity.showMessageMenu(1,
						activity.targetUser, null);
		}
		// The press is consumed even when no menu is shown.
		return true;
	}
}
