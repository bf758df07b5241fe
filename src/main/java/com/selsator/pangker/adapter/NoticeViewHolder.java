/*
 * Caches the sender icon, resource icon, name, time, content and unread-badge views of one
 * NoticeAdapter row, along with its owning adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class NoticeViewHolder {

	ImageView sysIcon;
	ImageView msgIcon;
	EmojiconTextView nameView;
	TextView timeView;
	TextView contentView;
	TextView statusView;

	final NoticeAdapter owner;

	NoticeViewHolder(NoticeAdapter adapter) {
		this.owner = adapter;
	}
}
