package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgLoactionActivity;

final class ChatToolbarClickListener implements View.OnClickListener {
	final ChatRoomMainActivity activity;

	ChatToolbarClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(View v) {
		// Each toolbar button's tag must be a non-null Integer; unboxing a null tag throws.
		Integer i = (Integer) v.getTag();
		switch (i) {
		case 0:
			activity.toolPanel.hide();
			activity.emoView.show();
			ChatRoomMainActivity.access$5200(activity, v);
			break;
		case 1:
			// 检查网络
			if (!activity.mApplication.isNetworkAvailable()) {
				activity.showToast(R.string.room_checknetwork);
			} else {
				activity.toolPanel.hide();
				ChatRoomMainActivity.access$5900(activity, "发送图片", activity.actionItems3);
			}
			break;
		case 2:
			// 检查网络
			if (!activity.mApplication.isNetworkAvailable()) {
				activity.showToast(R.string.room_checknetwork);
			} else {
				activity.toolPanel.hide();
				Intent intent = new Intent(activity, MsgLoactionActivity.class);
				// 258 is the result code for the chosen location.
				activity.startActivityForResult(intent,
						258);
			}
			break;
		case 3:
			ChatRoomMainActivity.access$8800(activity);
			break;
		case 4:
			ChatRoomMainActivity.access$8900(activity);
			break;
		case 5: // 点歌
			// Hosts open the song picker; others may only act when the current room is tracked by
			// the meeting room manager, same as button 6.
			if (activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
				if (!activity.mApplication.isNetworkAvailable()) {
					activity.showToast(R.string.room_checknetwork);
				} else {
					Intent intent = new Intent(activity, GroupMusicActivity.class);
					activity.startActivity(intent);
				}
			} else {
				if (activity.mApplication.getMeetRoomManager().contains(activity.mApplication.getCurrentUserGroup().getGroupId()))
					ChatRoomMainActivity.access$9000(activity);
			}
			break;
		case 6:
			if (activity.mApplication.getMeetRoomManager().contains(activity.mApplication.getCurrentUserGroup().getGroupId()))
				ChatRoomMainActivity.access$9000(activity);
			break;
		default:
			break;
		}
	}
}
