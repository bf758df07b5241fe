/*
 * Holds the views of one notice row, looked up once on inflation and reused through the row tag;
 * NoticeAdapter2 sets or hides each of them on every bind.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class NoticeViewHolder2 {
	
	final NoticeAdapter2 adapter;
	
	ImageView iconView;
	LinearLayout msgLayout;
	EmojiconTextView nameView;
	TextView timeText;
	TextView contentView;
	TextView resultView;
	ImageView intoIcon;
	TextView talkButton;
	
	NoticeViewHolder2(NoticeAdapter2 adapter) {
		this.adapter = adapter;
	}

}
