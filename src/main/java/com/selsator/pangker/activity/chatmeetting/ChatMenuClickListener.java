/*
 * Handles the option picked from a chat message's pop-up menu, always dismissing the dialog first.
 * Option 1 copies the pending message text to the clipboard. Option 3 acts on the target user
 * after permission checks, 4 blacklists, and 5 deletes the pending message.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class ChatMenuClickListener implements DialogClickListener {
	final ChatRoomMainActivity activity;

	ChatMenuClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(int i) {
		activity.menuDialog.dismiss();
		if (i == 1)
			((ClipboardManager) activity.getSystemService("clipboard"))
					.setText(activity.pendingMessage.getContent());
		else if (i == 2)
			;
		else if (i == 3) {
			// A null target and a user who has left get the same toast, so the later getUID calls
			// never see null.
			if ((activity.targetUser == null) ||  !activity.mApplication.getCurrentUserGroup().isHaveMember(activity.targetUser.getUID())) {
				activity.showToast("该用户已经离开了直播室！");
			} else {
				if (activity.mApplication.getCurrentUserGroup().isGroupHost(String.valueOf(activity.targetUser.getUID()))) {
					activity.showToast("该用户是直播室主持人,无法进行该操作！");
				} else if (activity.mApplication.getCurrentUserGroup().isGroupCreator(activity.targetUser.getUID())) {
					activity.showToast("该用户是直播室创建人,无法进行该操作！");
				} else {
					if (activity.mApplication.getCurrentUserGroup().canDeleteGroupMessage(activity.mApplication.getUserId2())) {
						// The target user is put on the activity's shared service intent just
						// before request 4163 is sent.
						activity.serviceIntent.putExtra("MEETROOM_CHAT_OPUSER",
								activity.targetUser);
						activity.sendMeetingRequest(4163);
					} else {
						activity.showToast("抱歉，您权限不够，无法进行该操作！");
					}
				}
			}
		} else if (i == 4) {
			// With no target (the sender has left), addToBlacklist takes the sender of pendingMessage.
			if ((activity.targetUser != null) && ((activity.targetUser.isHost()) || (activity.mApplication.getCurrentUserGroup().isGroupCreator(activity.targetUser.getUID())))) {
				activity.showToast("该用户是直播室/主持人,无法进行该操作！");
			} else if (activity.mApplication.getCurrentUserGroup().isGroupCreator()
					&& activity.mApplication.getCurrentUserGroup().isGroupHost(activity.mApplication.getUserId2())) {
				ChatRoomMainActivity.addToBlacklist(activity);
			} else {
				activity.showToast("抱歉，您权限不够，无法进行该操作！");
			}

		} else if (i == 5) {
			ChatRoomMainActivity.deleteGroupMessage(activity,
					activity.pendingMessage);
		}
	}
}
