/*
 * Caches the avatar, name, three corner texts and channel and share icons of one GroupListAdapter
 * row, so they are looked up once per inflated row.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.ui.RoundedCornerImageView;

final class GroupItemHolder {
	public RoundedCornerImageView avatar;
	public TextView nameText,rightTopText,leftBottomText,rightBottomText;
	public ImageView channelIcon;
	public ImageView shareIcon;

	final GroupListAdapter owner;

	GroupItemHolder(GroupListAdapter owner) {
		this.owner = owner;
	}

}
