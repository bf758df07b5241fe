/*
 * Binds the chat messages between the current user and one peer to list rows. getView reuses row
 * views through ChatMessageViewHolder and picks one of three layouts for each message: an image
 * loaded from a file URI or a URL, a voice row handed to the holder's VoiceOtherItem, or
 * smiley-formatted text. All voice rows share the adapter's single VoicePlayer, which clearCache
 * releases. Each row also shows a sender name, either the peer's or the user's own, and a relative
 * time.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.downupload.VoiceOtherItem;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.SmileyParser;
import com.selsator.pangker.voice.VoicePlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChatMessageAdapter extends BasePhotoAdapter {

	private Activity activity;
	/**
	 * Starts as an empty list, so getCount returns 0 before setMessages is called.
	 */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * One player shared by every row's VoiceOtherItem and released by clearCache.
	 */
	private VoicePlayer fileHelper;
	private SmileyParser textFormatter;
	private UserItem peer;
	private String selfName;

	public ChatMessageAdapter(Activity activity, UserItem peer) {
		super(activity);

		this.activity = activity;
		this.fileHelper = new VoicePlayer(activity);
		this.textFormatter = new SmileyParser(activity);
		this.peer = peer;

		PangkerApplication application = (PangkerApplication) activity.getApplicationContext();
		// The user's name is read once here, so a later change to it shows only in adapters built
		// afterwards.
		this.selfName = application.getUserInfo().getUserName();
	}

	private ChatMessage getMessage(int position) {
		return this.messages.get(position);
	}

	public final void clearCache() {
		this.fileHelper.release();
	}

	/**
	 * Keeps the caller's list by reference instead of copying it, then redraws.
	 */
	public final void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int position) {
		return this.getMessage(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {

		ChatMessage message = this.getMessage(position);

		ChatMessageViewHolder holder;
		if (convertView == null) {

			holder = new ChatMessageViewHolder(this);

			convertView = LayoutInflater.from(this.activity).inflate(R.layout.msghistory_item, null);
			holder.nicknameView = (EmojiconTextView) convertView.findViewById(R.id.txt_nickname);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.statusView = (TextView) convertView.findViewById(R.id.contentfrom);

			// Each inflated row gets its own VoiceOtherItem, which stays with the holder and is
			// rebound to whatever message the row shows next.
			holder.voiceLoader = new VoiceOtherItem(holder, this.fileHelper);

			convertView.setTag(holder);

		} else {

			holder = (ChatMessageViewHolder) convertView.getTag();
		}

		// 图片消息
		if (message.getMsgSendType() == 12) {

			// Every branch sets the visibility of all three content views, because a recycled row
			// may still show the view of another message type.
			holder.contentView.setVisibility(View.GONE);
			holder.voiceLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);

			// 方向为"0"时图片从本地文件加载
			if (message.getDirection().equals("0")) {
				// Local images go through ImageLoader as a file URI with the inherited
				// photoOptions, and other images are fetched by URL through the base class.
				ImageLoader.getInstance().displayImage(ImageUtil.toFileUri(message.getFilepath()), holder.coverImage, this.photoOptions);
			} else {
				loadImageUrl(message.getImageMsgURL(), holder.coverImage);
			}

		} else if (message.getMsgSendType() == 8) { // 语音消息

			holder.contentView.setVisibility(View.GONE);
			holder.voiceLayout.setVisibility(View.VISIBLE);
			holder.coverImage.setVisibility(View.GONE);

			// A voice message is bound only if its file exists. For a direction other than "0",
			// the file is checked only when the status is 3, so such a message with any other
			// status shows the failure text even when the file is present.
			boolean result = false;
			if (message.getDirection().equals("0")) {
				result = FileUtil.isFileExists(message.getFilepath());
			} else {
				if (message.getStatus() == 3) {
					result = FileUtil.isFileExists(message.getFilepath());
				}
			}

			if (result) {
				holder.voiceLoader.bindMessage(message);
			} else {
				// The voice icon is hidden here and shown again in the success branch, so a
				// recycled row does not keep it hidden.
				holder.voiceIcon.setVisibility(View.GONE);
				holder.statusView.setText("[语音加载失败]");
			}

		} else {

			// The current text size in pixels is read before binding so the smiley images are
			// scaled to the font.
			int textSize = (int) holder.contentView.getTextSize();

			holder.contentView.setVisibility(View.VISIBLE);
			holder.voiceLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);

			holder.contentView.setText(textFormatter.replaceSmileys(message.getContent() + " ", textSize));

		}

		// Rows with direction "1" get the peer's name, and any other value, including "0", gets
		// the user's own name.
		if (message.getDirection().equals("1")) {
			holder.nicknameView.setText(this.peer.getUserName() + " ");
		} else {
			holder.nicknameView.setText(this.selfName + " ");
		}

		// The stored time string is parsed to a Date and then shown as a relative date by
		// CommonUtil.
		Date date = CommonUtil.parseDateTime(message.getTime());
		holder.timeView.setText(CommonUtil.formatRelativeDate(date));

		return convertView;
	}
}
