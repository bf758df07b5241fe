/*
 * Caches the widgets of one WorldNewsAdapter row together with the row's type and position,
 * extending BaseHolder and keeping the adapter that created it. Two sets of widget fields are
 * declared, and every field starts null until it is assigned.
 */
package com.selsator.pangker.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.AutoLinkTextView;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.ui.MyGridView;

final class NewsViewHolder extends BaseHolder {
	final WorldNewsAdapter owner;
	Button replyButton;
	LinearLayout footerLayout;
	TextView nameText, timeText;
	TextView sourceText;
	TextView forwardCount, shareCount, commentCount;
	AutoLinkTextView contentText;
	EmojiconTextView emojiText;
	ImageView icon, avatar;
	RelativeLayout forwardLayout, shareLayout, commentLayout;
	MyGridView imageGrid;
	int type;
	CubeImageView cubeImage;
	// the views of the world news rows (WorldNewsAdapter)
	int position;
	ImageView ivUserIcon, ivResOther;
	TextView tvUserName, tvResType, tvPicName, tvPicTime, tvReasonShow, tvTime;
	AutoLinkTextView tvResDetail;
	EmojiconTextView tvResName;
	CubeImageView ivPicIcon, ivResArticle;
	RelativeLayout lyPic, lyResInfo, lyWidget;
	LinearLayout locationLayout;
	Button btnLocate;
	MyGridView gvPicItem;

	/**
	 * Only records the adapter; no views are looked up here.
	 */
	NewsViewHolder(WorldNewsAdapter adapter) {
		this.owner = adapter;
	}
}
