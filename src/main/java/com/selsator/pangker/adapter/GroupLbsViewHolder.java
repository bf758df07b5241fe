/*
 * Caches the views of one group row (icons, emoji-capable name and tag texts, visit and online
 * counts) so recycled rows skip view lookups.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class GroupLbsViewHolder {

	public ImageView worldVipIcon, avatar,shareIcon,channelIcon;// 头像;推荐
	public EmojiconTextView nameText,leftBottomText;// 群名,标签
	public TextView rightTopText;// 累计点击
	public TextView rightBottomText;// 在线

	final GroupLbsAdapter owner;

	GroupLbsViewHolder(GroupLbsAdapter owner) {
		this.owner = owner;
	}
}
