/*
 * Handles the member menu choice for the member held in the list activity's opUser, after the
 * dialog has been dismissed for any code. Code 3 puts the member on opIntent and calls
 * submitOpUser; code 4 calls doShieldOpUser. Both run the same checks in the same order: the
 * member is still present, is neither host nor creator, and the current user passes
 * canDeleteGroupMessage. The first failed check shows its toast, and codes other than 3 and 4 do
 * nothing further.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * 直播室，成员item菜单点击事件
 * 
 */
final class ChatRoomMemberMenuListener implements DialogClickListener {
	final ChatRoomMemberListActivity activity;

	ChatRoomMemberMenuListener(ChatRoomMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int nResultCode) {
		activity.memberMenuDialog.dismiss();
		if (nResultCode == 3) {
			if (activity.opUser != null
					&& activity.mApplication.getCurrentUserGroup().isHaveMember(activity.opUser.getUID())) {
				// The host check comes first, so a host who also created the room gets the host
				// message.
				if (activity.mApplication.getCurrentUserGroup().isGroupHost(String.valueOf(activity.opUser.getUID()))) {
					activity.showToast("该用户是直播室主持人,无法进行该操作！");
				} else {
					if (activity.mApplication.getCurrentUserGroup().isGroupCreator(activity.opUser.getUID())) {
						activity.showToast("该用户是直播室创建人,无法进行该操作！");
					} else if (activity.mApplication.getCurrentUserGroup().canDeleteGroupMessage(
							activity.mApplication.getUserId2())) {
						activity.opIntent.putExtra("MEETROOM_CHAT_OPUSER", activity.opUser);
						activity.submitOpUser();
					} else {
						activity.showToast("抱歉，您权限不够，无法进行该操作！");
					}
				}
			} else {
				activity.showToast("该用户已经离开了直播室！");
			}
		} else if (nResultCode == 4) {
			if (activity.opUser != null
					&& activity.mApplication.getCurrentUserGroup().isHaveMember(activity.opUser.getUID())) {
				if (activity.mApplication.getCurrentUserGroup().isGroupHost(String.valueOf(activity.opUser.getUID()))) {
					activity.showToast("该用户是直播室主持人,无法进行该操作！");
					return;
				}
				if (activity.mApplication.getCurrentUserGroup().isGroupCreator(activity.opUser.getUID())) {
					activity.showToast("该用户是直播室创建人,无法进行该操作！");
					return;
				}
				if (activity.mApplication.getCurrentUserGroup()
						.canDeleteGroupMessage(activity.mApplication.getUserId2())) {
					activity.doShieldOpUser();
				} else {
					activity.showToast("抱歉，您权限不够，无法进行该操作！");
				}
			} else {
				activity.showToast("该用户已经离开了直播室！");
			}
		}
	}
}
