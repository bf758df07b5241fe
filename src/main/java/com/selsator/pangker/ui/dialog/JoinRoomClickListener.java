/*
 * Accept handler for a room invite. It dismisses, takes the group id from the first '#'-separated
 * field of the remark, and branches on the app's relation value for that group.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

import com.selsator.pangker.entity.NoticeInfo;

final class JoinRoomClickListener implements View.OnClickListener {
	final NoticeDialog nd;
	private final String[] room;
	private final NoticeInfo nd2;

	JoinRoomClickListener(NoticeDialog nd, String[] room, NoticeInfo nd2) {
		this.nd = nd;
		this.room = room;
		this.nd2 = nd2;
	}

	public final void onClick(View v) {
		nd.dismiss();
		String groupId = room[0];
		int isExist = nd.app.getGroupRelation(groupId);
		// Relation 1 reopens the chat room with no group data, 0 joins directly, and 2 first asks
		// for confirmation through JoinRoomCallback. Any other value does nothing.
		if (isExist == 1) {
			nd.enterChatRoom(null);
		} else if (isExist == 0) {
			nd.joinChatRoom(groupId);
		} else if (isExist == 2) {
			new PangkerDialog(new JoinRoomCallback(nd, groupId, nd2), nd.context)
					.showConfirmDialog(null,
							"您已经在一个直播室里面,进入此直播室会退出当前所在的直播室,是否确认进入?",
							false);
		}
	}

}
