/*
 * Handles the chat menu: the ear item reads this user's speaker flag from shared preferences,
 * passing a one-element array holding true, and hands its inverse to setPlayModel; the info item
 * opens the group info, and every item is reported handled.
 */
package com.selsator.pangker.activity.chat;

import android.view.MenuItem;

import com.selsator.pangker.activity.R;

final class TalkMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final MsgTalkActivity activity;

	TalkMenuItemClickListener(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_chat_ear:
			boolean earphone = !activity.getSharedPreferencesUtil().getBoolean(
					"SPEAKER_MODEL_KEY" + activity.myUserId,
					new Boolean[] { Boolean.valueOf(true) });
			activity.setPlayModel(earphone);
			break;
		case R.id.action_chat_info:
			activity.showChatGroupInfo();
			break;
		}
		return true;
	}
}
