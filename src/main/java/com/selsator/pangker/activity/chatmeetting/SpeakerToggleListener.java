package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

/** The hide button folds the speaker area away and opens it again. */
final class SpeakerToggleListener implements View.OnClickListener {
	final ChatRoomMainActivity activity;

	SpeakerToggleListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.speakLayout.setVisibility(activity.speakLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
