/*
 * Chat row for a sent file: bindMessage fills the views from a ChatMessage whose content is split
 * on '|', and the retry button shows for every status except 12. onTransfState can be called from
 * any thread and turns each callback into a what 2 message for FileTransferHandler, which updates
 * the row on the UI thread. A retry goes through RetryClickListener and RetryConfirmCallback to
 * resendMessage.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.PreferenceStore;
import com.selsator.pangker.dao.FileDaoImpl;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;

import java.io.File;

import mobile.http.HttpTransfer;

/**
 * @category 文件传输消息
 */
public final class FileTransferItem extends BaseChatItem implements TransferListener {
	final Handler uiHandler;
	ChatItemViewHolder2 holder;
	PreferenceStore transferHelper;

	public FileTransferItem(ChatItemViewHolder2 holder, Activity activity,
                            ChatMessageStore chatMessageStore, PangkerApplication app, ContextHolder contextHolder) {
		super(activity, contextHolder, null);
		this.uiHandler = new FileTransferHandler(this);
		this.holder = holder;
		this.activity = activity;
		this.chatDb = chatMessageStore;
		this.app = app;
		this.transferHelper = new FileDaoImpl(this.activity);
	}

	private void updateButton(int status) {
		if (status == 12) {
			holder.retryButton.setVisibility(View.GONE);
			return;
		}

		holder.retryButton.setVisibility(View.VISIBLE);
		holder.retryButton.setOnClickListener(new RetryClickListener(this));
	}

	static void applyTransferState(FileTransferItem item, int status) {
		item.updateButton(status);
	}

	// 重新发送该消息的文件
	static void resendMessage(FileTransferItem item) {
		// Marks the message status 10 with messageRevc 0 and saves it before any transfer starts.
		item.chatMessage.setStatus(10);
		item.chatMessage.setMessageRevc(0);
		item.chatDb.updateChatMessage(item.chatMessage);
		item.holder.retryButton.setVisibility(View.GONE);

		// A transfer starts only when nothing is stored under the file path and the file still
		// exists; otherwise the message stays in status 10.
		if (CommonUtil.isBlank(item.transferHelper.getPreference(item.chatMessage.getFilepath()))) {
			File file = new File(item.chatMessage.getFilepath());
			if (file.exists()) {
				item.app.getDownloadManager().startFileTransfer(item.chatMessage, file, item);
			}
		}
	}

	public final void bindMessage(ChatMessage msg) {
		chatMessage = msg;

		loadImage(chatMessage.getFilepath(), holder.thumbView);
		updateButton(chatMessage.getStatus());
		holder.rootView.setOnClickListener(this);
		// Content needs at least three '|'-separated fields, or this throws
		// ArrayIndexOutOfBoundsException. Example: 'a|Club|Intro' gives the title 'Club' plus the
		// suffix and the subtitle 'Intro'.
		holder.titleView.setText(chatMessage.getContent().split("\\|")[1] + ":圈子简介");
		holder.subtitleView.setText(chatMessage.getContent().split("\\|")[2]);
	}

	@Override
	protected final void onTaskMissing() {

	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public final void onTransfState(int kind, int status) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = status;
		uiHandler.sendMessage(msg);
	}

	@Override
	public final void transferred(int i, int j, int k, int l, String s,
                                  HttpTransfer httptransfer) {
	}
}
