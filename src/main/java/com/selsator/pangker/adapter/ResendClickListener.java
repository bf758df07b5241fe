/*
 * Asks for confirmation before resending a chat message. A click shows a simple dialog, and the
 * dialog's result goes to a ResendConfirmListener that carries this listener and the same message.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.ui.dialog.PangkerDialog;

/**
 * 点击重新发送消息事件
 */
final class ResendClickListener implements View.OnClickListener {

	private final GroupMessage message;

	final ChatRoomMessageAdapter adapter;

	ResendClickListener(ChatRoomMessageAdapter paramChatRoomMessageAdapter, GroupMessage paramGroupMessage) {
		this.adapter = paramChatRoomMessageAdapter;
		this.message = paramGroupMessage;
	}

	public final void onClick(View paramView) {
		PangkerDialog pangkerDialog = new PangkerDialog(new ResendConfirmListener(this, this.message), this.adapter.activity);
		pangkerDialog.showSimpleDialog("确定重新发送此消息?", false);
	}
}
