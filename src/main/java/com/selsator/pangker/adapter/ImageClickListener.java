/*
 * Opens the picture browser for the image URL of one group message when that image is tapped, with
 * the adapter's activity as context.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.util.ImageUtil;

/**
 * 点击图片消息事件　
 */
final class ImageClickListener implements View.OnClickListener {

	private final GroupMessage message;

	final ChatRoomMessageAdapter adapter;

	ImageClickListener(ChatRoomMessageAdapter paramChatRoomMessageAdapter, GroupMessage paramGroupMessage) {
		this.adapter = paramChatRoomMessageAdapter;
		this.message = paramGroupMessage;
	}

	public final void onClick(View paramView) {
		// The URL is read from the message at click time, not when the listener is built.
		ImageUtil.openPictureBrowser(this.adapter.activity, this.message.getImageMsgURL());
	}
}
