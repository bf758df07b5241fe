/*
 * Dispatches clicks on the room screen by comparing the clicked view with the activity's view
 * fields, so each listened view must be the same instance the activity stores. The tools and
 * emoticon panels are kept mutually exclusive and hide the keyboard when they open. The voice and
 * text buttons swap the chat input for the speaking layout and back. The two speaker avatars open
 * the profile of the first mic holder or of the host.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgLoactionActivity;
import com.selsator.pangker.group.P2PUserInfo;

import java.io.UnsupportedEncodingException;

/** Clicks on the room screen's own buttons. */
final class ChatRoomMainClickListener implements View.OnClickListener {
	final ChatRoomMainActivity activity;

	ChatRoomMainClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.sendMessageButton) {
			// If the input fails to encode, a failure toast is shown and nothing is sent.
			try {
				ChatRoomMainActivity.sendInputMessage(activity);
			} catch (UnsupportedEncodingException e) {
				activity.showToast(R.string.deal_fail);
			}
		} else if (v == activity.actionsButton) {
			// The other panel always closes first, so the tools and emoticon panels never show
			// together.
			activity.emoView.hide();
			if (activity.chatToolView.getVisibility() == View.VISIBLE) {
				activity.chatToolView.hide();
			} else {
				ChatRoomMainActivity.hideKeyboardFor(activity, v);
				activity.chatToolView.show();
			}
		} else if (v == activity.expressionButton) {
			activity.chatToolView.hide();
			if (activity.emoView.getVisibility() == View.VISIBLE) {
				activity.emoView.hide();
			} else {
				ChatRoomMainActivity.hideKeyboardFor(activity, v);
				activity.emoView.show();
			}
		} else if (v == activity.sendLocationButton) {
			// Request code 258 identifies the location pick when its result comes back.
			activity.startActivityForResult(new Intent(activity, MsgLoactionActivity.class), 258);
		} else if (v == activity.microphoneButton || v == activity.sendVoiceButton) {
			// 切换到发言
			ChatRoomMainActivity.hideKeyboardFor(activity, v);
			activity.emoView.hide();
			activity.chatToolView.hide();
			activity.chatLayout.setVisibility(View.GONE);
			activity.groupSpeakLayout.setVisibility(View.VISIBLE);
			// The type button takes the keyboard image, offering the way back to text input.
			activity.chatTypeButton.setBackgroundResource(R.drawable.btn_keyboard_selector);
		} else if (v == activity.chatTypeButton) {
			// 切换到文字
			activity.groupSpeakLayout.setVisibility(View.GONE);
			activity.chatLayout.setVisibility(View.VISIBLE);
		} else if (v == activity.showMicView) {
			// Each click flips the mic list between shown and gone.
			activity.micListView.setVisibility(activity.micListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v == activity.micSpeakerView.avatar) {
			// With nobody on the mic, null is passed to openUserWebSide.
			P2PUserInfo user = activity.mApplication.getCurrentUserGroup().getGroupMics().size() > 0
					? (P2PUserInfo) activity.mApplication.getCurrentUserGroup().getGroupMics().get(0) : null;
			ChatRoomMainActivity.openUserWebSide(activity, user);
		} else if (v == activity.adminSpeakerView.avatar) {
			ChatRoomMainActivity.openUserWebSide(activity, activity.mApplication.getCurrentUserGroup().getGroupHost());
		}
	}
}
