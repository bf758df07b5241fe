/*
 * On pull, loads older messages for the current group and passes them to addOlderMessages. An
 * empty batch or one under 20 removes the pull listener, ending further loads.
 */
package com.selsator.pangker.activity.chatmeetting;

import java.util.List;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.ui.OnPullListener;

final class MessageLoadListener implements OnPullListener {
	final ChatRoomMainActivity activity;

	MessageLoadListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onPull() {
		List<GroupMessage> groupMessages = ChatRoomMainActivity
				.loadMoreMessages(activity, activity.mApplication.getCurrentUserGroup().getGroupId());
		if (groupMessages.size() > 0) {
			ChatRoomMainActivity.addOlderMessages(activity, groupMessages);
			// For example, 12 returned messages are added and pulling then stops; a full batch of
			// 20 keeps it on.
			if (groupMessages.size() < 20)
				activity.messageListView.setOnPullListener(null);
		} else {
			// An empty result still calls addOlderMessages, with null.
			ChatRoomMainActivity.addOlderMessages(activity, null);
			activity.messageListView.setOnPullListener(null);
		}
	}
}
