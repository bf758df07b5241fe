/*
 * Reads the clicked view's tag as the GroupMessage it shows and hands that message's sender to
 * ChatRoomMainActivity.appendAtMessage.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.GroupMessage.AtMessage;

/** A click on a sender's name puts "@name " in front of the input. */
final class AtMessageClickListener implements View.OnClickListener {
	final ChatRoomMainActivity activity;

	AtMessageClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(View view) {
		// Views tagged with anything else, or with nothing, are ignored.
		if (view.getTag() instanceof GroupMessage) {
			GroupMessage message = (GroupMessage) view.getTag();
			// The current user's own messages add no mention, so a user never mentions themselves.
			if (!activity.userId.equals(message.getUserId())) {
				ChatRoomMainActivity.appendAtMessage(activity, new AtMessage(message.getUserId(), message.getNickName()));
			}
		}
	}
}
