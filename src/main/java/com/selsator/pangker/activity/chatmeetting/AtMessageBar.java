/*
 * Shows one @-mention message in a bar on the chat room screen. The constructor binds the bar's
 * views from the activity layout. showAtMessage makes the bar visible and fills it with the
 * sender's icon and "nickname：content" text. A tap on the clear button hides the bar and drops the
 * stored at-message from the current group.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.GroupMessage;

final class AtMessageBar implements View.OnClickListener {
	final ChatRoomMainActivity activity;
	private LinearLayout atLayout;
	private ImageView atUserIcon;
	private TextView atContent;// @的消息
	private ImageView clearButton;// 清除@消息

	public AtMessageBar(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
		atLayout = (LinearLayout) activity.findViewById(R.id.at_layout);
		atUserIcon = (ImageView) activity.findViewById(R.id.at_usericon);
		atUserIcon.setOnClickListener(this);
		atContent = (TextView) activity.findViewById(R.id.at_content);
		clearButton = (ImageView) activity.findViewById(R.id.btn_atclear);
		clearButton.setOnClickListener(this);
	}

	/**
	 * 显示At消息
	 * 
	 * @param atMessage
	 */
	public void showAtMessage(GroupMessage atMessage) {
		atLayout.setVisibility(View.VISIBLE);
		activity.loadUserIcon(atMessage.getUserId(), atUserIcon);
		// Smiley codes in the combined text are replaced at the label's current text size, so
		// emoticon images match the font.
		atContent.setText(activity.imageLoader.replaceSmileys(
				(new StringBuilder()).append(atMessage.getNickName())
						.append("：").append(atMessage.getContent()).toString(),
				(int) atContent.getTextSize()));
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			atLayout.setVisibility(View.GONE);
			// Clearing covers both the view and the group's stored at-message, not just the
			// visible bar.
			activity.mApplication.getCurrentUserGroup().setAtMessage(null);
		}
	}
}
