/*
 * Handles messages on the member list screen: codes 102 and 136 reload the members and 119 leaves
 * the screen through onBackPressed. Other codes are ignored, and no current-group check is made
 * here.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Handler;
import android.os.Message;

/**
 * (直播室)群组成员列表 消息处理类
 * 
 */
public final class ChatRoomMemberListHandler extends Handler {

	final ChatRoomMemberListActivity activity;

	public ChatRoomMemberListHandler(ChatRoomMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 102:
		case 136:
			activity.refreshMembers();
			break;
		case 119:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}
}
