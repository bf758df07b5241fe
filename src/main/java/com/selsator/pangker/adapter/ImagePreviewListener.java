/*
 * On click, opens the picture browser on the captured chat message's image URL, using the chat
 * adapter's context; the clicked view itself is not read.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.util.ImageUtil;

final class ImagePreviewListener implements View.OnClickListener {
	private final ChatMessage message;
	final ChatMessageAdapter2 owner;

	ImagePreviewListener(ChatMessageAdapter2 adapter, ChatMessage message) {
		this.owner = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		ImageUtil.openPictureBrowser(this.owner.context, this.message.getImageMsgURL());
	}
}
