/*
 * Holds the text, action button and progress bar of one chat message row, along with the adapter
 * that row belongs to, so a recycled row can reach both.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 信息ViewHolder
 */
public class BaseViewHolder {
	final ChatRoomMessageAdapter adapter;
	public TextView textView;
	public ImageButton actionButton;
	public ProgressBar progressBar;

	public BaseViewHolder(ChatRoomMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
