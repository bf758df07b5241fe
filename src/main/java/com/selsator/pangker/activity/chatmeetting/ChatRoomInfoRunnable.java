/*
 * A Runnable bound to a chat room info activity; its run method does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

final class ChatRoomInfoRunnable implements Runnable {

	final ChatRoomInfoActivity  activity;

	ChatRoomInfoRunnable(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void run() {
	}
}
