/*
 * Redraws the room screen's message list from its adapter's current data each time it runs.
 */
package com.selsator.pangker.activity.chatmeetting;

final class AdapterRefreshRunnable implements Runnable {
	final ChatRoomMainActivity activity;

	AdapterRefreshRunnable(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void run() {
		activity.messageAdapter.notifyDataSetChanged();
	}
}
