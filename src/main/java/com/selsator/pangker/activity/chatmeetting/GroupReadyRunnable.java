/*
 * Scrolls ChatRoomMainActivity's message list to its newest entry through scrollToLatest when the
 * posted task runs. It keeps the activity alive until then.
 */
package com.selsator.pangker.activity.chatmeetting;

/** Once a running room is shown again, the list goes to its newest message. */
final class GroupReadyRunnable implements Runnable {
	final ChatRoomMainActivity activity;

	GroupReadyRunnable(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void run() {
		activity.scrollToLatest();
	}
}
