/*
 * Follows the upload of a shared file. When the transfer tied to the chat message succeeds, it
 * saves that message plus one new file message per extra receiver, then toasts the outcome;
 * progress callbacks are ignored.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.downupload.TransferListener;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.UserItem;
import mobile.http.HttpTransfer;

import java.util.List;

final class ShareTransferListener implements TransferListener {
	final PangkerService service;
	private final ChatMessage chatMessage;
	private final UserItem talkUserItem;
	private final List receivers;
	private final String cont;
	private final String subject;
	
	ShareTransferListener(PangkerService service, final ChatMessage chatMessage, final UserItem talkUserItem,
			final List receivers, final String cont, final String subject) {
		this.service = service;
		this.chatMessage = chatMessage;
		this.talkUserItem = talkUserItem;
		this.receivers = receivers;
		this.cont = cont;
		this.subject = subject;
	}

	@Override
	public final void transferred(int transedSize, int totalSize, int speed, int downUpload, String serverurl, HttpTransfer httpTransfer) {
	}

	@Override
	public final void onTransfState(int id, int state) {
		// Callbacks for other transfer ids are ignored; for the matching id, state 12 is success
		// and any other state shows the failure toast.
		if (chatMessage.getId() == id) {
			if (state == 12) {
				chatMessage.setUserId(talkUserItem.getUserId());
				service.app.getChatManager().saveMessage(chatMessage);
				// 群发
				int size = receivers.size();
				if (size > 1) {
					// Index 0 is skipped, so with receivers [a, b, c] new messages are built for b
					// and c only; with zero or one receiver, only chatMessage is saved.
					for (int i = 1; i < size; i++) {
						UserItem userItem = (UserItem) receivers.get(i);
						ChatMessage message = service.createFileMessage(cont,
								subject, userItem);
						service.app.getChatManager().saveMessage(message);
					}
				}
				service.showToast("分享成功!");
			} else {
				service.showToast("分享失败。");
			}

		}
	}
}
