/*
 * Caches the views of one comment row so CommentAdapter can rebind a recycled row without
 * repeating the findViewById lookups.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class CommentViewHolder {
	// 微吧评论者头像
	ImageView userIcon;
	// 分割线
	ImageView splitLine;
	// 评论者姓名
	EmojiconTextView usernameView;
	// 评论时间
	TextView timeView;
	// 评论内容
	EmojiconTextView contentView;

	// 回复者布局（平时隐藏）
	LinearLayout replyLayout;
	// 回复人的名字
	EmojiconTextView replyUsernameView;

}
