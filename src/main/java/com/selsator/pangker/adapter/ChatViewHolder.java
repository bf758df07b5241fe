/*
 * Base row holder for the chat adapter: four public widgets that stay null until assigned, plus
 * the adapter given to the constructor.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
	public TextView content;
	public ImageView image;
	public ProgressBar progress;
	public ImageButton retryButton;
	final ChatMessageAdapter2 owner;

	public ChatViewHolder(ChatMessageAdapter2 adapter) {
		this.owner = adapter;
	}
}
