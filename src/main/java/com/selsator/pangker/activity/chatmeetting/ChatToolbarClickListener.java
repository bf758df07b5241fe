/*
 * Dispatches chat room toolbar clicks by the Integer tag each button carries. The actions are the
 * emoticon panel, sending an image, sending a location, sharing, calling the host, song requests
 * and clearing messages. The image and location actions, and a host's song request, first check
 * connectivity and show a toast instead when there is none.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.util.NetworkUtil;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgLoactionActivity;

final class ChatToolbarClickListener implements View.OnClickListener {
	final ChatRoomMainActivity activity;

	ChatToolbarClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(View v) {
		// Every toolbar view needs an Integer tag: the switch unboxes it, so a view without a tag
		// throws NullPointerException.
		Integer i = (Integer) v.getTag();
		switch (i) {
		case 0:
			activity.chatToolView.hide();
			activity.emoView.show();
			// Along with swapping the tool panel for the emoticon panel, the soft keyboard is
			// hidden.
			ChatRoomMainActivity.hideKeyboardFor(activity, v);
			break;
		case 1:
			// 检查网络
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				activity.showToast(R.string.room_checknetwork);
			} else {
				activity.chatToolView.hide();
				ChatRoomMainActivity.showImageMenu(activity, "发送图片", activity.allOptions);
			}
			break;
		case 2:
			// 检查网络
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				activity.showToast(R.string.room_checknetwork);
			} else {
				activity.chatToolView.hide();
				Intent intent = new Intent(activity, MsgLoactionActivity.class);
				// The picked location returns through onActivityResult under request code 258.
				activity.startActivityForResult(intent,
						258);
			}
			break;
		case 3:
			ChatRoomMainActivity.showShareDialog(activity);
			break;
		case 4:
			ChatRoomMainActivity.callHost(activity);
			break;
		case 5: // 点歌
			// Tag 5 depends on role: a host gets the music page, anyone else clears messages like
			// tag 6, but only once joined.
			if (activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					activity.showToast(R.string.room_checknetwork);
				} else {
					Intent intent = new Intent(activity, GroupMusicActivity.class);
					activity.startActivity(intent);
				}
			} else {
				if (activity.mApplication.getCurrentUserGroup().isJoin())
					ChatRoomMainActivity.clearMessages(activity);
			}
			break;
		case 6:
			if (activity.mApplication.getCurrentUserGroup().isJoin())
				ChatRoomMainActivity.clearMessages(activity);
			break;
		default:
			break;
		}
	}
}
