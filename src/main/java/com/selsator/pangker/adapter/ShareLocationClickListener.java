/*
 * Opens the world named in a chat message's content when clicked.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.util.CommonUtil;

final class ShareLocationClickListener implements View.OnClickListener {
	final ChatMessageAdapter2 owner;
	private final ChatMessage message;

	ShareLocationClickListener(ChatMessageAdapter2 adapter, ChatMessage message) {
		this.owner = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		// split takes a regex, so the pipe is escaped. "123|Park" becomes
		// openWorldInfo(parseLong("123"), "Park"), while "123|" leaves one part and is ignored.
		String[] content = this.message.getContent().split("\\|");
		if (content.length >= 2) {
			owner.openWorldInfo(CommonUtil.parseLong(content[0]), content[1]);
		}
	}
}
