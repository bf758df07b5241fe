/*
 * Binds one received voice message to its chat row. The row shows the clip length, starts or
 * resumes the download according to the status, and toggles playback on tap. Download results come
 * back through ChatAcceptVoiceListener, which posts to ChatAcceptVoiceHandler, which then updates
 * this object's chatMessage and viewHolder. Playback state reaches the row through onVoiceStatus,
 * and onPlayEnd clears the unread badge. The status codes 0, 1, 3 and 9 decide what the row shows
 * and what a tap does.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.voice.VoicePlayer;
import com.selsator.pangker.voice.VoiceProgressListener;

public final class ChatAcceptVoiceUI extends BaseChatItem implements
		VoiceProgressListener {

	String tag = "ChatAcceptVoiceUI";
	/**
	 * Created with this instance, so every handler message updates the message and views this row
	 * currently holds.
	 */
	final Handler handler = new ChatAcceptVoiceHandler(this);
	MessageItemListener listener = new ChatAcceptVoiceListener(this);
	ChatItemViewHolder2 viewHolder;

	public ChatAcceptVoiceUI(ChatItemViewHolder2 viewHolder, Activity activity,
			ChatMessageStore messageStore, ContextHolder contextHolder,
			VoicePlayer voicePlayer) {
		super(activity, contextHolder, voicePlayer);
		this.viewHolder = viewHolder;
		this.activity = activity;
		this.chatDb = messageStore;
		this.app = (PangkerApplication) activity.getApplicationContext();
		// Taps on the bubble go to onClick below.
		viewHolder.contentView.setOnClickListener(this);
	}

	/**
	 * Hides the status icon and shows the spinner, then starts the download with listener so that
	 * its result returns through the handler.
	 */
	private void showLoading() {
		viewHolder.iconView.setVisibility(View.GONE);
		viewHolder.progressBar.setVisibility(View.VISIBLE);
		this.startDownload(chatMessage, listener);
	}

	/**
	 * 播放音频
	 */
	final void togglePlay() {
		// Flips the play flag and then acts on the new value. Going to play hands the message to
		// the player; going to stop resets the speaker icon before stopping.
		chatMessage.setPlay(chatMessage.isPlay() ? false : true);
		if (chatMessage.isPlay()) {
			playerListener.play(chatMessage);
		} else {
			viewHolder.statusIcon.setImageResource(R.drawable.record_other_normal);
			playerListener.stop();
		}
	}

	@Override
	public final int getMessageId() {
		return chatMessage.getId();
	}

	@Override
	public final void onVoiceStatus(int state, int messageID) {
		String statusLog = "onVoiceStatusListener>>>state=" + state + ";messageID="
				+ messageID;
		// States -2 and -1 only show a toast. 0 resets the still speaker icon, and 1 to 3 each
		// select one of three animation frames.
		if (state == -2) {
			showToast("请稍后,正在传输");
		} else if (state == -1) {
			showToast("抱歉，文件找不到!");
		} else if (state == 0) {
			viewHolder.statusIcon.setImageResource(R.drawable.record_other_normal);
		} else if (state == 1) {
			viewHolder.statusIcon.setImageResource(R.drawable.ptt_action_l_1);
		} else if (state == 2) {
			viewHolder.statusIcon.setImageResource(R.drawable.ptt_action_l_2);
		} else if (state == 3) {
			viewHolder.statusIcon.setImageResource(R.drawable.ptt_action_l_3);
		}
	}

	public final void bindMessage(final ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
		Log.e("VoiceChageTask", "getView:messageid=" + chatMessage.getId()
				+ ";ChatAcceptVoiceUI=" + this);
		// Registers this row for the message's playback callbacks, so onVoiceStatus and onPlayEnd
		// reach whichever row bound the message last.
		chatMessage.setOnVoiceListener(ChatAcceptVoiceUI.this);
		String voiceLog = "VoiceMessage>>>" + chatMessage.getId();
		viewHolder.statusIcon.setVisibility(View.VISIBLE);
		viewHolder.statusIcon.setImageResource(R.drawable.record_other_normal);
		// The content holds the clip length in seconds, possibly wrapped in double quotes, which
		// are stripped before parsing. Text that is still not a number makes parseInt throw
		// NumberFormatException.
		int length = Integer.parseInt(chatMessage.getContent().replaceAll(
				"\"", ""));
		// 设置最大长度
		length = length > 20 ? 20 : length;// 语音最大长度20秒
		// 调整layout
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The right margin grows by 5 px per second on a 30 px base. A 4-second clip gives 50, and
		// anything over 20 seconds is capped at 130.
		statusParams.setMargins(0, 0, 5 * length + 30, 0);
		viewHolder.statusIcon.setLayoutParams(statusParams);
		// Appends a double quote after the length as the seconds mark.
		viewHolder.subtitleView.setText(chatMessage.getContent() + "\"");

		// Status 0 and status 1 both start the download. Status 3 means the file is already local.
		// Every other status shows the resend icon and hides the spinner.
		if (chatMessage.getStatus() == 0) {
			showLoading();
		} else if (chatMessage.getStatus() == 1) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.iconView.setVisibility(View.GONE);
			showLoading();
		} else if (chatMessage.getStatus() == 3) {
			viewHolder.progressBar.setVisibility(View.GONE);
			if (chatMessage.getFlagRead() == 1) {
				viewHolder.iconView.setVisibility(View.VISIBLE);
				viewHolder.iconView.setImageResource(R.drawable.icon_unread);
			} else {
				viewHolder.iconView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.iconView.setImageResource(R.drawable.resend_normal);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	protected final void onTaskMissing() {
		// Marks the message 9 in memory and writes 9 through setChatMessageRead, then starts the
		// download again.
		chatMessage.setStatus(9);
		chatDb.setChatMessageRead(chatMessage.getId(),
				9);
		this.startDownload(chatMessage, listener);
	}

	@Override
	public final void onPlayEnd() {
		// Only an unread message changes: it is flagged read, its badge is hidden, and the message
		// is passed to deleteChatMessage.
		if (chatMessage.getFlagRead() == 1) {
			chatMessage.setFlagRead(0);
			viewHolder.iconView.setVisibility(View.GONE);
			chatDb.deleteChatMessage(chatMessage);
		}
	}

	@Override
	public final void onClick(View v) {
		// A tap plays or stops a downloaded clip (3) or retries a failed download (9); in any
		// other state a tap does nothing.
		if (chatMessage.getStatus() == 3) {
			togglePlay();
		} else if (chatMessage.getStatus() == 9) {
			showLoading();
		}
	}

}
