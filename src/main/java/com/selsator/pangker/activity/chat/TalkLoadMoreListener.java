/*
 * Prepends older history to the chat list when the user pulls down, then keeps the view near the
 * old top.
 */
package com.selsator.pangker.activity.chat;

import java.util.List;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.ui.OnPullListener;

final class TalkLoadMoreListener implements OnPullListener {
	final MsgTalkActivity activity;

	TalkLoadMoreListener(MsgTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPull() {
		List<ChatMessage> histories = activity.loadHistory();
		int msgCount = activity.messageAdapter.getCount();
		if (histories.size() > 0) {
			activity.messageAdapter.setSelectedPosition(msgCount);
			activity.messageAdapter.prependMessages(histories);
		}
		// Example: with 30 messages shown and 20 loaded, the selection is 50 - 30 + 1 = 21.
		activity.messageList.setSelection(activity.messageAdapter.getCount() - msgCount + 1);
		// A page of fewer than 20 ends paging by removing the pull listener.
		if (histories.size() < 20) {
			activity.messageList.setOnPullListener(null);
		}
	}
}
