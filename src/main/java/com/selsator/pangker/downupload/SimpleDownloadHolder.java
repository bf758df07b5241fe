/*
 * A smaller download row with no progress display. bind starts the transfer for status 10 with a
 * file path, using the holder itself as listener, and otherwise sets the retry button from the
 * status. State callbacks are posted as what 2 messages to TransferProgressHandler, and progress
 * callbacks do nothing. Tapping the row opens the file, and the retry button uses
 * ResendClickListener.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;
import mobile.http.HttpTransfer;

import java.io.File;

/**
 * download file
 */
public final class SimpleDownloadHolder extends BaseChatItem implements TransferListener {

	final Handler progressHandler = new TransferProgressHandler(this);
	ChatItemViewHolder2 holder;

	public SimpleDownloadHolder(ChatItemViewHolder2 holder, Activity activity, ChatMessageStore chatMessageStore,
			PangkerApplication application, ContextHolder contextHolder) {
		super(activity, contextHolder, null);
		this.holder = holder;
		this.activity = activity;
		this.chatDb = chatMessageStore;
		this.app = application;
		this.holder.rootView.setOnClickListener(this);
	}

	public void bind(ChatMessage msg) {
		chatMessage = msg;
		loadImage(chatMessage.getFilepath(), holder.thumbView);
		// No status gets its own branch apart from 10, so status 11 also reaches showStatus and
		// shows the retry button.
		if (msg.getStatus() == 10 && !CommonUtil.isBlank(msg.getFilepath())) {
			holder.retryButton.setVisibility(View.GONE);
			transferFile(this);
		} else {
			showStatus(msg.getStatus());
		}
	}

	@Override
	protected void onTaskMissing() {

	}

	@Override
	public void onClick(View v) {
		super.openFile(chatMessage.getFilepath());
	}

	@Override
	public void onTransfState(int id, int state) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = state;
		progressHandler.sendMessage(msg);
	}

	@Override
	public void transferred(int id, int total, int completed, int i, String s, HttpTransfer httptransfer) {

	}

	void transferFile(TransferListener transferListener) {
		File file = new File(chatMessage.getFilepath());
		// Unlike DownloadFileHolder, a missing file returns without changing any view.
		if (!file.exists())
			return;
		app.getDownloadManager().startFileTransfer(chatMessage, file, transferListener);
	}

	/**
	 * Only state 12 hides retry. Any other state shows it, and each call attaches a new
	 * ResendClickListener.
	 */
	void showStatus(int state) {
		if (state == 12) {
			holder.retryButton.setVisibility(View.GONE);
		} else {
			holder.retryButton.setVisibility(View.VISIBLE);
			holder.retryButton.setOnClickListener(new ResendClickListener(this));
		}
	}

}
