/*
 * Runs the action chosen in MsgTalkActivity's action dialog on activity.currentMessage: 1 copies
 * its content to the clipboard, 3 forwards it, 4 checks call permission for the chat partner, 11
 * plays it as voice, 12 cancels its download, 5 opens the forward screen, 6 sets its status to 5
 * and redraws.
 */
package com.selsator.pangker.activity.chat;

import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final class TalkMenuClickListener implements DialogClickListener {

	final MsgTalkActivity activity;

	TalkMenuClickListener(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final void onClick(int i) {
		if (i == 1) {
			((ClipboardManager) activity.getSystemService("clipboard"))
					.setText(activity.currentMessage.getContent());
		} else if (i == 3) {
			activity.doForwardMessage(activity.currentMessage);
		} else if (i == 4) {
			activity.checkCallPermission(activity.talkUser.getUserId());
		} else if (i == 11) {
			activity.playVoiceMsg(activity.currentMessage);
		} else if (i == 12) {
			activity.cancelDownload(activity.currentMessage);
		} else if (i == 5) {
			activity.gotoForwardMsgActivity(activity.currentMessage);
		} else if (i == 6) {
			activity.currentMessage.setStatus(5);
			activity.messageAdapter.notifyDataSetChanged();
		}
		// The dialog is dismissed after every choice, including indices with no action.
		activity.actionDialog.dismiss();
	}
}
