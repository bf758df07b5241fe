/*
 * Keeps, by message, the chat messages handed to the server connection (sendingMessages) and those
 * it refused (failedMessages), plus the running uploads and downloads. start schedules
 * TimeoutChecker every 10 s. markReceived and onChatSendFail settle a message: they set its
 * receive flag, delete it from chatStore, drop it from both chat maps and notify the chat session.
 * startDownloads resends the refused messages. stop, clear and release end the sending, upload and
 * download maps by setting them to null, which setHttpState and hasRunningTask check for.
 */
package com.selsator.pangker.downupload;

import android.content.Context;
import android.content.Intent;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.PreferenceStore;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.FileDaoImpl;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.service.PangkerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.activation.MimetypesFileTypeMap;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;

/**
 * 
 * 发送消息，上传、下载文件管理工具<br />
 * 
 */
public final class TransferManager {
	
	private Context context;
	private Timer refreshTimer;
	/**
	 * Scheduled by the first start; later starts replace it.
	 */
	private TimerTask refreshTask = new TimeoutChecker(this);
	public boolean running = false;

	/**
	 * Package-private for TimeoutChecker. It becomes null after stop, so readers must
	 * check for null.
	 */
	Map<Integer, ChatMessage> sendingMessages = new ConcurrentHashMap<Integer, ChatMessage>();
	/**
	 * Messages the connection refused, kept until startDownloads resends them or removeSending
	 * drops them.
	 */
	private Map<Integer, ChatMessage> failedMessages = new ConcurrentHashMap<Integer, ChatMessage>();
	/**
	 * The upload and download maps are keyed by getMessageID, while the two chat maps are keyed by
	 * getId.
	 */
	private Map<Integer, HttpTransfer> uploadTasks = new ConcurrentHashMap<Integer, HttpTransfer>();
	private Map<Integer, DownloadTask2> downloadTasks = new ConcurrentHashMap<Integer, DownloadTask2>();
	
	PangkerApplication app;
	PreferenceStore fileStore;
	ChatMessageStore chatStore;
	
	public TransferManager(Context context){
		this.context=context;
		app = (PangkerApplication) this.context.getApplicationContext();
		fileStore = new FileDaoImpl(this.context);
		chatStore = new ChatMessageDao(this.context);
	}

	/**
	 * Passes the status on to the chat session; markReceived sends 1 and onChatSendFail sends 2.
	 */
	private void reportProgress(int messageId, int status) {
		app.getChatSession().notifySendState(messageId, status);
	}
	
	/**
	 * 启动会话检测服务
	 */
	private synchronized void startLoginCheckService() {
		Intent intent = new Intent(context, PangkerService.class);
		intent.putExtra("SERVICE_INTENT", "LOGIN_IM_SERVER_THREAD_CHECK");
		context.startService(intent);
	}

	/**
	 * 移除发送
	 * 
	 * @param messageId
	 */
	private synchronized void removeSending(int messageId) {
		String log = "removeChatSending---" + messageId;
		// Removing from both maps means a message that was refused, resent and then settled is
		// left in neither.
		sendingMessages.remove(messageId);
		failedMessages.remove(messageId);
	}

	/**
	 * 启动定时器
	 */
	public final void start() {
		running = true;
		// A repeat call, such as one after stop, cancels the old timer and needs a new Timer,
		// since a cancelled Timer rejects new tasks.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		} else {
			refreshTimer.cancel();
			refreshTimer = null;
			refreshTimer = new Timer();
			// 已调度过的任务不能再次调度
			refreshTask = new TimeoutChecker(this);
		}
		// The first check runs at once (delay 0), then every 10 * 1000 = 10000 ms.
		refreshTimer.schedule(refreshTask, 0, 10 * 1000);
	}
	
	/**
	 * 消息发送成功
	 * 
	 * @param messageId
	 */
	public final synchronized void markReceived(int messageId) {
		String log = "chatSendSuccess---" + messageId;
		ChatMessage message = sendingMessages.get(messageId);
		// The receipt is still reported when the message is not in sendingMessages.
		if (message != null) {
			message.setMessageRevc(1);
			chatStore.deleteChatMessage(message);
		}
		removeSending(messageId);
		reportProgress(messageId, 1);
	}

	/**
	 * 加入下载
	 * 
	 * @param messageId
	 * @param task
	 */
	public final synchronized void addDownloadTask(int messageId,DownloadTask2 task) {
		downloadTasks.put(messageId, task);
	}

	/**
	 * 加入上传
	 * 
	 * @param messageId
	 * @param transfer
	 */
	public final synchronized void addHttpTask(int messageId,HttpTransfer transfer) {
		uploadTasks.put(messageId, transfer);
	}
	
	/**
	 * 发送消息
	 * 
	 * @param message
	 */
	public final synchronized void sendChatMessage(ChatMessage message) {
		String log = "sendChatMessage--->>>发送会话消息"+message.getId();
		// Only messages the server connection accepts are timed as sending and start the login
		// check. The rest wait in failedMessages for startDownloads.
		if (app.getOpenfireManager().sendMessage(message)) {
			sendingMessages.put(message.getId(), message);
			startLoginCheckService();
		}
		else{
			failedMessages.put(message.getId(), message);		
		}
	}
	
	/**
	 * 上传文件
	 * 
	 * @param message
	 * @param file
	 * @param fileCallback
	 */
	public final synchronized void startFileTransfer(ChatMessage message, File file, TransferListener fileCallback) {
		// Only status 10 starts an upload. The status is set to 11 and saved before the request,
		// so calling again for the same message does nothing.
		if (message.getStatus() == 10) {
			try {
				// The content type comes from the file's name and falls back to
				// application/octet-stream for unknown extensions.
				String fileType = new MimetypesFileTypeMap().getContentType(file);
				HttpTransfer transfer = new HttpTransfer(file.getAbsolutePath(),
						file, fileType, "UTF-8", fileCallback);
				transfer.setMessageId(message.getMessageID());

				List<Parameter> paras = new ArrayList<Parameter>();
				paras.add(new Parameter("uid", app.getUserId2()));
				paras.add(new Parameter("filesize", String.valueOf(transfer.getFileSize())));
				
				String log = "filesize===" + transfer.getFileSize();
				
				// The upload result goes to UploadResultCallback together with the message and the
				// listener.
				SupportRequester requester = new SupportRequester(context, new UploadResultCallback(this,message,fileCallback));
				
		
				message.setStatus(11);
				chatStore.updateChatMessage(message);		
				// Registered before the request so setHttpState and getHttpTask can find it; an
				// exception cancels and removes it again.
				addHttpTask(message.getMessageID(), transfer);
				
				requester.requestWithBytes(ServerUrls.getOfflineFileUploadUrl(),
						paras, transfer, null, 0);
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
				setHttpState(message.getMessageID());
			}
		}
	}

	/**
	 * 获取上传任务
	 * @param messageId
	 * @return
	 */
	public final HttpTransfer getHttpTask(int messageId){
		return uploadTasks.get(messageId);
	}
	
	/**
	 * 重新发送发送失败的消息
	 */
	public final void startDownloads() {
		// failedMessages is a ConcurrentHashMap, so its iterator tolerates sendChatMessage putting
		// a refused message back under the same key while the loop runs.
		Iterator<Map.Entry<Integer, ChatMessage>> iter = failedMessages.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, ChatMessage> entry = iter.next();
			ChatMessage message = entry.getValue();
			String log = "reSendChatMessage-->>>重新发送发送失败的会话消息"+message.getId();
			sendChatMessage(message);
		}
	}

	/**
	 * 消息发送失败
	 * 
	 * @param message
	 */
	public final synchronized void onChatSendFail(ChatMessage message) {
		String log = "chatSendFail---" + message.getId();
	
		if (message != null) {
			// Same steps as markReceived, with receive flag 2 and status 2.
			message.setMessageRevc(2);
			chatStore.deleteChatMessage(message);
		}
		removeSending(message.getId());
		reportProgress(message.getId(), 2);
	}
	
	/**
	 * 将所有发送中的消息标记为发送失败
	 */
	public final void stop() {
		// The manager is dropped after this (clearUserData), so its timer ends here too;
		// afterwards sendingMessages is null.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// Messages still waiting get receive flag 2 and are deleted from chatStore; unlike
		// onChatSendFail, no state is reported to the chat session.
		if (sendingMessages != null&&sendingMessages.size() > 0) {
			Iterator<Map.Entry<Integer, ChatMessage>> iter = sendingMessages.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, ChatMessage> entry = iter.next();
				ChatMessage message = entry.getValue();
				message.setMessageRevc(2);
				chatStore.deleteChatMessage(message);
			}
		}
		if (sendingMessages != null) {
			sendingMessages.clear();
			sendingMessages = null;
		}
	}

	/**
	 * 移除上传
	 * 
	 * @param messageId
	 */
	public final synchronized void setHttpState(final int messageId) {
		// An upload may end after clear() dropped the map (logout); there is nothing to remove.
		if (uploadTasks == null) {
			return;
		}
		HttpTransfer transfer = uploadTasks.get(messageId);
		if (transfer != null) {
			transfer.cancel();
		}
		uploadTasks.remove(messageId);
	}
	
	/**
	 * 是否有上传或下载中的文件
	 */
	public final boolean hasRunningTask() {
		// Either map may be null after clear or release, and a null map counts as having no tasks.
		return (uploadTasks != null && !uploadTasks.isEmpty()) || (downloadTasks != null && !downloadTasks.isEmpty());
	}

	/**
	 * 获取下载任务
	 * @param messageId
	 * @return
	 */
	public  final DownloadTask2 getDownloadTask(int messageId){
		return downloadTasks.get(messageId);
	}

	/**
	 * 将所有上传中的消息标记为失败并清空上传任务
	 */
	public final void clear(){
		if (uploadTasks!= null&&uploadTasks.size()>0) {
			Iterator<Map.Entry<Integer, HttpTransfer>> iter = uploadTasks.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, HttpTransfer> entry = iter.next();
				HttpTransfer uploadTask = entry.getValue();
				
				// Each unfinished upload's message gets status 2 and read value 13 in chatStore;
				// the transfers themselves are only dropped from the map.
				chatStore.updateChatMessageStatus(uploadTask.getMessageId(), 2);		
				chatStore.setChatMessageRead(uploadTask.getMessageId(), 13);
			}
		}
		if (uploadTasks !=null) {
			uploadTasks.clear();
			uploadTasks = null;
		}
	}

	public final void release() {
		if (downloadTasks != null) {
			downloadTasks.clear();
			downloadTasks = null;
		}
	}
	/**
	 * 移除下载
	 * 
	 * @param messageId
	 */
	public final synchronized void setHttpMode(final int messageId) {
		// Cancels the download if one exists, then removes its entry either way.
		DownloadTask2 downloadTask = downloadTasks.get(messageId);
		if (downloadTask != null) {
			downloadTask.cancel();
		}
		downloadTasks.remove(messageId);
	}

}
