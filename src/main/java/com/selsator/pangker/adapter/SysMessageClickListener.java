/*
 * Routes a tap on a chat room system message to the adapter's static showSysMessageUser, passing
 * the adapter and the system message captured when the listener was built.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.ChatRoomSysMessage;

/**
 * 系统消息事件处理
 */
final class SysMessageClickListener implements View.OnClickListener {

	private final ChatRoomSysMessage sysMessage;
	
	final ChatRoomMessageAdapter adapter;
	
	SysMessageClickListener(ChatRoomMessageAdapter paramChatRoomMessageAdapter, ChatRoomSysMessage paramChatRoomSysMessage) {
		this.adapter = paramChatRoomMessageAdapter;
		this.sysMessage = paramChatRoomSysMessage;
	}

	public final void onClick(View paramView) {
		ChatRoomMessageAdapter.showSysMessageUser(this.adapter, this.sysMessage);
	}
}
