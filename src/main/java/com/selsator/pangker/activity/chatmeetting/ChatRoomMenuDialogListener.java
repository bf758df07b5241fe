/*
 * Callback for the clear-messages confirmation. On confirm it reaches the settings activity
 * through the click listener that built the dialog and clears the messages there; cancelling does
 * nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 提示框监听选择后事件处理类
 * 
 */
final class ChatRoomMenuDialogListener implements ButtonResultListener {

	final ChatRoomMenuClickListener menuListener;

	ChatRoomMenuDialogListener(ChatRoomMenuClickListener menuListener) {
		this.menuListener = menuListener;
		
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			// 清空记录
			menuListener.activity.clearMessages();
		}
	}

}
