/*
 * Holds the views of one chat message row plus the id of the message it currently shows. Volume
 * updates carry a message id, so only the row showing that message changes its sound icon.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;

/**
 * 组播对讲消息显示Holder
 * 
 */
final class ChatRoomViewHolder {

	LinearLayout bubble;
	ImageView avatar;
	EmojiconTextView messageText;
	ImageView statusIcon;
	ImageView sendFailIcon;
	ImageView soundIcon;

	final ChatRoomMainActivity activity;

	ChatRoomViewHolder(ChatRoomMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Compared with the id passed to updateSoundIcon; a row whose id differs ignores the update.
	 */
	private long msgId;

	public final void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public final void updateSoundIcon(long audioFileName, int volume) {
		if (msgId == audioFileName) {
			// Volume maps to eleven frames in steps of three: up to 3 gives frame 1, 28 to 30
			// gives frame 10, and above 30 gives frame 11. For example, 14 gives chat_sound_5, and
			// negative values give frame 1.
			if (volume <= 3) {
				soundIcon.setImageResource(R.drawable.chat_sound_1);
			} else if (volume <= 6) {
				soundIcon.setImageResource(R.drawable.chat_sound_2);
			} else if (volume <= 9) {
				soundIcon.setImageResource(R.drawable.chat_sound_3);
			} else if (volume <= 12) {
				soundIcon.setImageResource(R.drawable.chat_sound_4);
			} else if (volume <= 15) {
				soundIcon.setImageResource(R.drawable.chat_sound_5);
			} else if (volume <= 18) {
				soundIcon.setImageResource(R.drawable.chat_sound_6);
			} else if (volume <= 21) {
				soundIcon.setImageResource(R.drawable.chat_sound_7);
			} else if (volume <= 24) {
				soundIcon.setImageResource(R.drawable.chat_sound_8);
			} else if (volume <= 27) {
				soundIcon.setImageResource(R.drawable.chat_sound_9);
			} else if (volume <= 30) {
				soundIcon.setImageResource(R.drawable.chat_sound_10);
			} else {
				soundIcon.setImageResource(R.drawable.chat_sound_11);
			}
		}
	}

}
