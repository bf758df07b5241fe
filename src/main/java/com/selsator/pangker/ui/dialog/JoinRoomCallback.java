/*
 * Result of the confirmation to switch rooms. On confirm it logs out of the current group through
 * the chat handler, if one exists, and then joins the new group. Cancel does nothing.
 */
package com.selsator.pangker.ui.dialog;

import com.selsator.pangker.entity.NoticeInfo;

final class JoinRoomCallback implements ButtonResultListener {

	final NoticeDialog nd;
	private final String groupId;
	private final NoticeInfo nd2;

	JoinRoomCallback(NoticeDialog nd, String groupId, NoticeInfo nd2) {
		this.nd = nd;
		this.groupId = groupId;
		this.nd2 = nd2;
	}

	public final void buttonResult(final boolean onClick) {
		if (onClick) {
			// 退出聊天室的逻辑
			if (nd.app.getChatMessageHandler() != null)
				nd.app.getChatMessageHandler().logoutGroup(true, "");
			nd.joinChatRoom(groupId);
		}
	}
}
