/*
 * Caches the views of one ResGroupshareAdapter row on top of BaseHolder: cover, content and quoted
 * text with their dates, share, comment and praise counts, avatar, image strip, footer, more and
 * reply text. owner points back to that adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;

final class FeedItemHolder extends BaseHolder{

	CubeImageView cover;
	        // 内容
    EmojiconTextView contentText;
	EmojiconTextView quoteText;
	TextView dateText;
	TextView quoteDateText;
                // 分享数
	TextView shareText;
        // 评论数
	TextView commentCountText;
    LinearLayout footerLayout; //footerview
	ImageView avatar;
	LinearLayout imageLayout;
	TextView moreText;
                // 点赞数
	TextView praiseCountText;
                //分享图
	ImageView shareIcon;
	TextView replyText;
	
	final ResGroupshareAdapter owner;
	FeedItemHolder(ResGroupshareAdapter owner) {
		this.owner = owner;
	}
	
}
