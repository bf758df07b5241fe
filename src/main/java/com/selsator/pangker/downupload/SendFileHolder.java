/*
 * Binds a chat row for a file being sent. bind resets the size text and wires the cancel button,
 * then chooses by status: 10 starts the upload, 11 reattaches to a running HttpTransfer and shows
 * its progress, and any other status goes to updateStatus. Progress flows from
 * SendTransferListener through SendProgressHandler into updateProgress. The cancel and resend
 * listeners change chatMessage, chatDb and holder directly and then call back into updateStatus or
 * transferFile.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.voice.VoicePlayer;
import com.selsator.pangker.util.CommonUtil;
import mobile.http.HttpTransfer;

import java.io.File;

public final class SendFileHolder extends BaseChatItem {
	/**
	 * One listener per holder; it reads the holder's current message at callback time, so after a
	 * rebind it drops progress from the earlier message's transfer.
	 */
	TransferListener transferListener = new SendTransferListener(this);
	final Handler progressHandler = new SendProgressHandler(this);
	ChatItemViewHolder2 holder;

	public SendFileHolder(ChatItemViewHolder2 holder, Activity activity, ChatMessageStore chatMessageStore,
			PangkerApplication application, ContextHolder contextHolder, VoicePlayer voicePlayer) {
		super(activity, contextHolder, voicePlayer);
		this.holder = holder;
		this.activity = activity;
		this.chatDb = chatMessageStore;
		this.app = application;
		holder.rootView.setOnClickListener(this);
	}

	public void bind(ChatMessage msg) {
		chatMessage = msg;
		setThumbnail(holder.thumbView);
		String sizeStr = Formatter.formatFileSize(activity, msg.getFileSize());
		holder.sizeView.setText("0KB/" + sizeStr);
		holder.retryButton2.setVisibility(View.VISIBLE);
		holder.progressBar.setMax(100);
		holder.progressBar.setProgress(0);
		holder.retryButton2.setOnClickListener(new CancelSendClickListener(this));
		if (msg.getStatus() == 10) {// 准备发送
			// Reset only on the in-memory message; nothing is saved here.
			msg.setMessageRevc(0);
			transferFile(transferListener);
		} else if (msg.getStatus() == 11) {// 正在发送
			HttpTransfer transfer = app.getHttpTask(msg.getMessageID());
			if (transfer != null) {
				// Reattaching sends progress from a transfer started under an earlier binding to
				// this row's handler.
				transfer.setTransferListener(transferListener);
				int total = transfer.getTotalSize();
				int completed = transfer.getCompletedSize();
				updateProgress(total, completed);
			}

		} else {
			updateStatus();
		}
		holder.subtitleView.setText(msg.getContent());
		holder.timeView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(msg.getTime())));
	}

	@Override
	protected void onTaskMissing() {

	}

	void updateProgress(int total, int completed) {
		holder.progressBar.setVisibility(View.VISIBLE);
		// Example: completed 1024 of total 4096 gives 25. With a total of 0, a completed size of 0
		// gives NaN, which casts to 0 and shows 0; a larger completed size casts to the largest
		// int and hides the size text, but the bar stays visible.
		double progress = 1.0 * completed / total * 100.0;
		int progressint = (int)progress;
		if (progressint >= 0 && progressint <= 100) {
			holder.progressBar.setProgress(progressint);
			String CompletedStr = Formatter.formatFileSize(activity, completed);
			String totalStr = Formatter.formatFileSize(activity, total);
			holder.sizeView.setText(CompletedStr + "/" + totalStr);
			holder.sizeView.setVisibility(View.VISIBLE);
		} else {
			holder.sizeView.setVisibility(View.GONE);
		}
	}

	void transferFile(TransferListener transferListener) {
		File file = new File(chatMessage.getFilepath());
		// A missing file only changes the size text; the retry and cancel buttons keep their
		// current state.
		if (!file.exists()) {
			holder.sizeView.setText("文件不存在!");
			return;
		}
		holder.retryButton.setVisibility(View.GONE);
		app.getDownloadManager().startFileTransfer(chatMessage, file, transferListener);
	}

	/**
	 * Hides the progress views and the cancel button. Status 12 shows success; every other status
	 * shows failure and attaches a new ResendClickListener2.
	 */
	final void updateStatus() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progress.setVisibility(View.GONE);
		holder.retryButton2.setVisibility(View.GONE);
		if (chatMessage.getStatus() == 12) {
			holder.retryButton.setVisibility(View.GONE);
			holder.sizeView.setText("发送成功!");
		} else {
			holder.sizeView.setText("发送失败!");
			holder.retryButton.setVisibility(View.VISIBLE);
			holder.retryButton.setOnClickListener(new ResendClickListener2(this));
		}
	}

}
