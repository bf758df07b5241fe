/*
 * Binds a chat row for a received file and tracks its transfer. bind chooses by status: 10 with a
 * file path starts the transfer with this holder as listener, 11 redraws the progress of a
 * transfer the app already holds, and any other status goes to showStatus. Transfer callbacks
 * become Handler messages (what 1 for progress, what 2 for state), and DownloadProgressHandler
 * applies them to the views through showStatus. Tapping the row opens the file; the retry button
 * leads to RedownloadClickListener.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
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
public final class DownloadFileHolder extends BaseChatItem implements TransferListener {

	/**
	 * Listener callbacks post messages here, so view changes run on the looper this handler was
	 * created on, not on the thread that reports the transfer.
	 */
	final Handler progressHandler = new DownloadProgressHandler(this);
	ChatItemViewHolder2 holder;

	public DownloadFileHolder(ChatItemViewHolder2 holder, Activity activity, ChatMessageStore chatMessageStore,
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
		holder.progressBar.setMax(100);
		// A blank path skips the transfer and falls through to showStatus, which shows the failure
		// icon and retry button for status 10.
		if (msg.getStatus() == 10 && !CommonUtil.isBlank(msg.getFilepath())) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.retryButton.setVisibility(View.GONE);
			transferFile(this);
		} else if (msg.getStatus() == 11) {// 正在接收
			holder.progressBar.setVisibility(View.VISIBLE);
			HttpTransfer transfer = app.getHttpTask(msg.getMessageID());
			// If the app has no transfer for this ID, the bar stays visible with whatever progress
			// it had.
			if (transfer != null) {
				Message mst = new Message();
				// arg1 holds the total and arg2 the completed size, the same layout transferred
				// uses, so both go through the same handler path.
				mst.what = 1;
				mst.arg1 = transfer.getTotalSize();
				mst.arg2 = transfer.getCompletedSize();
				progressHandler.sendMessage(mst);
			}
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
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = total;
		msg.arg2 = completed;
		progressHandler.sendMessage(msg);
	}

	void transferFile(TransferListener transferListener) {
		File file = new File(chatMessage.getFilepath());
		// A missing file cannot be sent, so the row shows the failure icon and retry button.
		if (!file.exists()) {
			showStatus(13);
			return;
		}
		// The holder is passed as the listener, so the download manager's callbacks come back to
		// onTransfState and transferred.
		app.getDownloadManager().startFileTransfer(chatMessage, file, transferListener);
	}

	/**
	 * Only state 12 counts as done. Every other state shows the failure icon and the retry button,
	 * and each such call attaches a new RedownloadClickListener.
	 */
	void showStatus(int state) {
		holder.progressBar.setVisibility(View.GONE);
		holder.iconView.setVisibility(View.VISIBLE);
		if (state == 12) {
			holder.retryButton.setVisibility(View.GONE);
			holder.iconView.setImageResource(R.drawable.icon_download_small_over);
		} else {
			holder.iconView.setImageResource(R.drawable.download_failure_icon);
			holder.retryButton.setVisibility(View.VISIBLE);
			holder.retryButton.setOnClickListener(new RedownloadClickListener(this));
		}
	}

}
