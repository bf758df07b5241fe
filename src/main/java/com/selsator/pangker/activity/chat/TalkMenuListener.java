/*
 * Dispatches the chat user menu by comparing the chosen id with activity.dialogIds. Index 0 opens
 * the partner's page, 1 clears the history and 2 adds the partner to the blacklist.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.MenuActionListener;

/**
 * @category 消息运行界面，菜单点击事件监听
 */
final class TalkMenuListener implements MenuActionListener {
	final MsgTalkActivity activity;

	TalkMenuListener(MsgTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int id) {
		if (id == activity.dialogIds[0]) {
			activity.openUserWebSide((UserItem) activity.talkUser);
		} else if (id == activity.dialogIds[1]) {
			activity.clearHistory();
		} else if (id == activity.dialogIds[2]) {
			// Blacklisting is refused for one's own id and for a user already blocked, each with a
			// toast.
			if (activity.talkUser.getUserId().equals(activity.myUserId)) {
				activity.showToast("不能添加自己到黑名单!");
			} else {
				if (activity.mApplication.isInBlockedList(activity.talkUser.getUserId())) {
					activity.showToast(R.string.tip_blacklist_exist);
				} else {
					activity.addToBlacklist();
				}
			}
		}
	}
}
