/*
 * Controls the bar that shows the room's current song. show puts the song name in the bar, or
 * hides the bar when given null. A tap on the bar opens the music page only for the room host;
 * taps from anyone else do nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class GroupMusicBar implements View.OnClickListener {
	final ChatRoomMainActivity activity;
	LinearLayout musicLayout;
	EmojiconTextView musicText;

	public GroupMusicBar(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
		musicLayout = (LinearLayout) activity.findViewById(R.id.groupmusic_layout);
		musicText = (EmojiconTextView) activity.findViewById(R.id.chatroom_music);
		musicLayout.setOnClickListener(this);
	}

	void hide() {
		// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		musicLayout.setVisibility(View.GONE);
	}

	// 有歌曲时显示歌名，否则隐藏
	void show(DirInfo.GroupMusic music) {
		if (music != null) {
			musicLayout.setVisibility(View.VISIBLE);
			musicText.setText(music.getMusicName());
		} else {
			hide();
		}
	}

	@Override
	public void onClick(View v) {
		if (activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
			Intent intent = new Intent(activity, GroupMusicActivity.class);
			activity.startActivity(intent);
		}
	}
}
