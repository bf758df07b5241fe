/*
 * Opens the picture browser for the captured chat message's image URL on a plain click, using the
 * chat adapter's context; the clicked view is ignored.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.util.ImageUtil;

final class ImagePreviewLongListener implements View.OnClickListener {
	final ChatMessageAdapter2 owner;
	private final ChatMessage message;

	ImagePreviewLongListener(ChatMessageAdapter2 adapter, ChatMessage message) {
		this.owner = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		ImageUtil.openPictureBrowser(owner.context, message.getImageMsgURL());
	}
}
