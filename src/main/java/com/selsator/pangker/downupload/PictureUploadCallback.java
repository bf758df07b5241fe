/*
 * Finishes a chat picture upload from the server's JSON reply. Error code 1 marks the message 12,
 * records the server file name, hands the message to ChatRoomMainActivity and renames the local
 * file to that name in the image directory. A null reply, a null parse result or any other error
 * code marks the message 13 and reports 13 to the transfer listener. Every reply resets the
 * message's HTTP state and hides the progress bar.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.UploadOfflineResult;

import java.io.File;

import mobile.json.JsonParser;

final class PictureUploadCallback implements SupportCallback {

	final ChatPictureUI owner;
	private final File file;
	private final TransferListener listener;

	PictureUploadCallback(ChatPictureUI owner, File file, TransferListener listener) {
		this.owner = owner;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public final void uiCallBack(Object object, int id) {
		// Runs first, so the HTTP state for this id is reset whatever the reply holds.
		owner.app.setHttpState(owner.message.getMessageID());
		if (object != null) {
			UploadOfflineResult uploadResult = JsonParser.fromJson(object.toString(),
					UploadOfflineResult.class);
			if (uploadResult != null && uploadResult.getErrorCode() == 1) {
				owner.message.setStatus(12);
				// The status and the server name are set before openMessageFile runs, while the
				// message still holds the old local path.
				owner.message.setChatFileURLName(uploadResult.getFileName());
				
				((ChatRoomMainActivity)owner.activity).openMessageFile(owner.message);

				String newFilePath = AppConstants.imageDir + "/"
						+ uploadResult.getFileName();
				String logMessage = "发送图片成功---网络文件名称"
						+ uploadResult.getFileName() + ";本地文件存储地址=" + newFilePath;

				// 重命名
				File newFile = new File(newFilePath);
				// The local file takes the server's name: a reply file name a.jpg moves it to
				// imageDir/a.jpg, and content and filepath then record that path.
				file.renameTo(newFile);

				owner.message.setContent(newFilePath);
				owner.message.setFilepath(newFilePath);
				owner.groupMessageDb.updateMessage(owner.message);
			} else {
				owner.message.setStatus(13);
				owner.message.setMessageRevc(2);
				owner.groupMessageDb.updateMessage(owner.message);
				// Through ChatPictureTransferListener this posts a what=2 message, so the handler
				// calls updateStatus(13) and shows the action button.
				listener.onTransfState(owner.message.getMessageID(),
						13);
			}
		} else {
			owner.message.setStatus(13);
			owner.message.setMessageRevc(2);
			owner.groupMessageDb.updateMessage(owner.message);
			listener.onTransfState(owner.message.getMessageID(),
					13);
		}
		owner.viewHolder.downloadProgress.setVisibility(View.GONE);
	}
}
