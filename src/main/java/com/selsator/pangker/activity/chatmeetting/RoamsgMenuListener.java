/*
 * Handles the message option menu, which is dismissed first for every choice. Choice 1 copies the
 * content of selectedMessage to the clipboard and shows a toast. Choice 2 deletes selectedMessage
 * through the activity, and any other choice does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;

final  class RoamsgMenuListener  implements
		DialogClickListener {
	
	
	
	RoamsgMenuListener(
			GroupRoamsgActivity paramGroupRoamsgActivity) {
		this.activity = paramGroupRoamsgActivity;
	}

	public final void onClick(int paramInt) {
		this.activity.optionDialog.dismiss();
		switch (paramInt) {
		default:
			return;
		case 1://复制消息内容
			ClipboardManager localClipboardManager = (ClipboardManager) this.activity
					.getSystemService("clipboard");
			localClipboardManager.setText(this.activity.selectedMessage
					.getContent());
			this.activity.showToast("复制成功");
			break;
		case 2:
			GroupRoamsgActivity.deleteMessage(this.activity,
					this.activity.selectedMessage);
		}
	}
	
	GroupRoamsgActivity activity;
}
