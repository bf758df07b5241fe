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

		progressListener = new ChatFileDownloadListener(this);
		uiHandler = new ChatFileHandler(this);

		this.holder = holder;
		this.activity = activity;
		this.chatMessageStore = chatMessageStore;
		this.app = app;

		holder.rootView.setOnClickListener(this);
	}

    /**
     * 显示接收进度
     */
	final void showReceiving() {
		holder.actionButton.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		attachProgress(message, progressListener);
	}

	public final void bindMessage(ChatMessage msg) {
		this.message = msg;

		ImageLoader.getInstance().displayImage(ImageUtil
                .buildPathUrl(this.message.getUserId()), holder.iconView,
                displayOptions);

		holder.progressBar.setMax(100);
		holder.progressBar.setProgress(0);

		showThumb(holder.thumbView);
		holder.actionButton.setOnClickListener(new ChatFileRetryListener(this));
		holder.cancelButton.setOnClickListener(new ChatFileRejectListener(this));

		if (message.getStatus() == 0) {
			holder.sizeView.setText("开始接收...");
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
		} else if (message.getStatus() == 1) {
			showReceiving();
		} else if (message.getStatus() == 3) {
			holder.sizeView.setText("接收成功!");
			holder.actionButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (message.getStatus() == 7) {
			holder.sizeView.setText("接收拒绝!");
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (message.getStatus() == 9) {
			holder.actionButton.setText("重新接收");
			holder.actionButton.setEnabled(true);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.sizeView.setText("接收失败!");
		} else if (message.getStatus() == 5) {
			showReceiving();
		}
		holder.subtitleView.setText(message.getContent());
	}

	@Override
	protected final void onRetry() {
		message.setStatus(0);
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.actionButton.setEnabled(true);
		holder.progressBar.setVisibility(View.GONE);
		holder.actionButton.setText("重新接收");
		chatMessageStore.updateChatMessage(message);
	}

	@Override
	public final void onClick(View v) {
		if (message.getStatus() == 3) {
			if (message.getMsgSendType() == 14)
				CommonUtil.installApk(activity, message.getFilepath());
            else if(message.getMsgSendType() == 11)
                openFile(message.getFilepath());
            else if(message.getMsgSendType() == 13)
                openContent();

		} else {
			message.getStatus();
		}
	}

}
