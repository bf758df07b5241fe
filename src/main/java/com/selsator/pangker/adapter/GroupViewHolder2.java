/*
 * Holds the child views of one GroupListAdapter2 row so getView can reach them from the row's tag
 * without looking them up again; category rows fill only icon and nameText, leaving the rest null.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class GroupViewHolder2 {
	public ImageView icon;
	public ImageView shareIcon;
	public ImageView channelIcon;
	public EmojiconTextView nameText;
	public TextView topRightText;
	public EmojiconTextView bottomLeftText;
	public TextView bottomRightText;

	public TextView labelText;
	public LinearLayout hintLayout;

	final GroupListAdapter2 owner;

	GroupViewHolder2(GroupListAdapter2 adapter) {
		this.owner = adapter;
	}
}
