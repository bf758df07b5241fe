/*
 * Turns the server's response to a chat file upload into the message's final status, saves it, and
 * tells the chat session and an optional listener.
 */
package com.selsator.pangker.downupload;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.UploadOfflineResult;

import mobile.json.JsonParser;

final class UploadResultCallback implements SupportCallback {
	
	final TransferManager manager;
	private final ChatMessage message;
	private final TransferListener fileCallback;
	
	UploadResultCallback(TransferManager manager, final ChatMessage message,final TransferListener fileCallback){
		this.manager=manager;
		this.message=message;
		this.fileCallback=fileCallback;
	}

	@Override
	public void uiCallBack(Object object, int serviceId) {
		String log = "私信发送文件结果===" + object;
		// The HTTP state for this message ID is cleared first, whatever the outcome.
		manager.setHttpState(message.getMessageID());
		// A null response, or a message already at status 14, counts as failure.
		if (object == null||message.getStatus()==14) {
			message.setMessageRevc(2);
			message.setStatus(13);
		} else {
			UploadOfflineResult uploadResult = JsonParser.parse(object.toString(),UploadOfflineResult.class);
			// Only error code 1 counts as success, and it stores the server-side file name as the
			// message's URL name.
			if (uploadResult != null && uploadResult.getErrorCode() == 1) {
				message.setMessageRevc(1);
				message.setStatus(12);
				message.setChatFileURLName(uploadResult.getFileName());
			} else {
				message.setMessageRevc(2);
				message.setStatus(13);// 响应失败类型
			}
		}
		
		manager.chatStore.updateChatMessage(message);
		// Maps the local path to the server name, even after a failure.
		manager.fileStore.setPreference(message.getFilepath(), message.getChatFileURLName());
		
		manager.app.getChatSession().notifyUploadResult(message);
		
		if (fileCallback != null) {
			fileCallback.onTransfState(message.getId(), message.getStatus());
		}
	}

}
