/*
 * Holds ten package-visible view references for one CommentTipAdapter row, filled by the adapter
 * after inflation, together with the adapter that created the holder.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

public final class CommentViewHolder2 {

	ImageView thumbnail;
	ImageView leftIcon;
	ImageView rightIcon;
	EmojiconTextView nameView;
	EmojiconTextView contentView;
	TextView timeView;
	TextView dateView;
	ImageView badge;
	EmojiconTextView commentView;
	TextView countView;

	final CommentTipAdapter owner;

	public CommentViewHolder2(CommentTipAdapter adapter) {
		this.owner = adapter;
	}
}
