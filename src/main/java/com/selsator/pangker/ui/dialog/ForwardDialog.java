/*
 * Builds a forward question from a chat message and the user name set beforehand, then shows it
 * through ConfirmDialog with the caller's listener.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.selsator.pangker.entity.ChatMessage;

/**
 * Asks whether to forward a chat message to the chosen user; the answer goes to the listener.
 */
public class ForwardDialog extends ConfirmDialog {

	private String userName;

	public ForwardDialog(Context context) {
		super(context);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** Shows the message's text, or its file name when it carries a file. */
	public void showMessage(ChatMessage message, ButtonResultListener listener) {
		String content = message.getContent();
		if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(message.getFilepath())) {
			String path = message.getFilepath();
			// Keeps the part after the last '/': "/sdcard/a/b.jpg" gives "b.jpg", and a path with
			// no '/' stays whole.
			content = path.substring(path.lastIndexOf('/') + 1);
		}
		// A null user name leaves only the fixed prefix as the title.
		String title = "转发给" + (userName == null ? "" : userName);
		showDialog(title, content, listener);
	}
}
