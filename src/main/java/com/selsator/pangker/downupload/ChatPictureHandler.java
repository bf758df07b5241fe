/*
 * Applies picture transfer events to a ChatPictureUI row on the handler's thread. what=1 is upload
 * progress, what=2 is a status change and what=4 is a finished download.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChatPictureHandler extends Handler {

    final ChatPictureUI owner;

    ChatPictureHandler(ChatPictureUI owner) {
	this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
	if (msg.what == 1) {
	    // arg1 holds the total and arg2 the bytes sent, so 300 of 1200 gives 25. The double
	    // arithmetic means a total of 0 throws no exception.
	    int progress = (int) (1.0 * msg.arg2 / msg.arg1 * 100);
	    if (progress > 0 && progress < 100) {
		owner.viewHolder.downloadProgress.setProgress(progress);
	    } else if (progress >= 100) {
		owner.viewHolder.downloadProgress.setVisibility(View.GONE);
	    }
	}
	if (msg.what == 2) {
	    owner.updateStatus(msg.arg1);
	}
	if (msg.what == 4 && msg.obj != null) {
	    String picName = msg.obj.toString();
	    // The path is stored as both filepath and content before the message is persisted and the
	    // image is loaded.
	    owner.message.setFilepath(picName);
	    owner.message.setContent(picName);
	    owner.app.setHttpMode(owner.message.getMessageID());
	    owner.groupMessageDb.updateMessage(owner.message);
	    owner.loadImage(owner.message.getFilepath(), owner.viewHolder.playIcon);
	}
    }

}
