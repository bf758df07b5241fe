/*
 * Extends the base chat row holder with the views of a richer chat message item: cover, titles,
 * emoji-capable content, info layout, download state, status, time, icons and a download progress
 * bar.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.downupload.ChatPictureUI;

/**
 * 聊天信息项 ViewHolder类
 */
public final class ChatItemViewHolder extends BaseViewHolder {
	final ChatRoomMessageAdapter ownerAdapter;
	public View itemView;
	public ImageView coverView;
	public TextView titleView;
	public TextView resNameView;
	public EmojiconTextView contentView; 
	public LinearLayout infoLayout;
	public ChatPictureUI downloadState;
	public TextView statusView;
	public TextView timeView;
	public ImageView playIcon;
	public ImageView actionIcon;
	public ProgressBar downloadProgress;

	public ChatItemViewHolder(ChatRoomMessageAdapter adapter) {
		super(adapter);
		// ownerAdapter and the inherited adapter field both come from the one constructor
		// argument, so they always point to the same adapter.
		this.ownerAdapter = adapter;
	}
}
