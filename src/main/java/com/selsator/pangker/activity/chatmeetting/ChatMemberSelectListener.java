/*
 * When an @ sign is typed, opens the room member list for picking a member; the chosen member
 * comes back through the activity's onActivityResult under request code 259.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.input.AtSignListener;

final class ChatMemberSelectListener implements AtSignListener {
	final ChatRoomMainActivity activity;

	ChatMemberSelectListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onAtSign() {
		Intent intent = new Intent(activity, ChatRoomMemberListActivity.class);
		intent.putExtra("INTENT_SELECT", 19);
		activity.startActivityForResult(intent, 259);
	}
}
