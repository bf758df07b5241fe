/*
 * Chat row for an incoming file that the user can accept, reject or retry. bindMessage loads the
 * sender's avatar and thumbnail, wires the accept and reject buttons, and lays out the row by
 * message status; statuses 1 and 5 start the download at once through showReceiving. Progress
 * reaches the row through ChatFileDownloadListener and ChatFileHandler, and onTaskMissing resets
 * the row to status 0 with a retry button.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.voice.VoicePlayer;

/**
 * @category 接收文件消息
 */
public final class ReceivingFileItem extends BaseChatItem {
	MessageItemListener progressListener;
	final Handler uiHandler;
	ChatItemViewHolder2 holder;

	public ReceivingFileItem(ChatItemViewHolder2 holder, Activity activity,
                             ChatMessageStore chatMessageStore, PangkerApplication app, ContextHolder contextHolder, VoicePlayer voicePlayer) {
		super(activity, contextHolder, voicePlayer);

		// Both are created once here and reused for every message this row binds.
		progressListener = new ChatFileDownloadListener(this);
		uiHandler = new ChatFileHandler(this);

		this.holder = holder;
		this.activity = activity;
		this.chatDb = chatMessageStore;
		this.app = app;

		holder.rootView.setOnClickListener(this);
	}

    /**
     * 显示接收进度
     */
	final void showReceiving() {
		holder.actionButton.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		// Calls startDownload every time it runs, including on each bind of a status 1 or 5
		// message.
		startDownload(chatMessage, progressListener);
	}

	public final void bindMessage(ChatMessage msg) {
		this.chatMessage = msg;

		ImageLoader.getInstance().displayImage(ImageUtil
                .buildPathUrl(this.chatMessage.getUserId()), holder.image,
                avatarOptions);

		// The bar is reset to 0 out of 100 on each bind and stays there until the listener reports
		// progress.
		holder.progressBar.setMax(100);
		holder.progressBar.setProgress(0);

		setThumbnail(holder.thumbView);
		holder.actionButton.setOnClickListener(new ChatFileRetryListener(this));
		holder.cancelButton.setOnClickListener(new ChatFileRejectListener(this));

		// Statuses not listed here, such as 2, leave the buttons and size text as they were before
		// this bind.
		if (chatMessage.getStatus() == 0) {
			holder.sizeView.setText("开始接收...");
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
		} else if (chatMessage.getStatus() == 1) {
			showReceiving();
		} else if (chatMessage.getStatus() == 3) {
			holder.sizeView.setText("接收成功!");
			holder.actionButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (chatMessage.getStatus() == 7) {
			holder.sizeView.setText("接收拒绝!");
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (chatMessage.getStatus() == 9) {
			holder.actionButton.setText("重新接收");
			holder.actionButton.setEnabled(true);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.sizeView.setText("接收失败!");
		} else if (chatMessage.getStatus() == 5) {
			showReceiving();
		}
		holder.subtitleView.setText(chatMessage.getContent());
	}

	@Override
	protected final void onTaskMissing() {
		// Resets the message to status 0 and saves it, so a later bind shows the accept layout;
		// the button label is set to the retry text.
		chatMessage.setStatus(0);
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.actionButton.setEnabled(true);
		holder.progressBar.setVisibility(View.GONE);
		holder.actionButton.setText("重新接收");
		chatDb.updateChatMessage(chatMessage);
	}

	@Override
	public final void onClick(View v) {
		// Only finished messages (status 3) react: type 14 installs the APK, 11 opens the file and
		// 13 plays it as music; other types and statuses do nothing.
		if (chatMessage.getStatus() == 3) {
			if (chatMessage.getMsgSendType() == 14)
				CommonUtil.installApk(activity, chatMessage.getFilepath());
            else if(chatMessage.getMsgSendType() == 11)
                openFile(chatMessage.getFilepath());
            else if(chatMessage.getMsgSendType() == 13)
                playMusic();

		} else {
			chatMessage.getStatus();
		}
	}

}
