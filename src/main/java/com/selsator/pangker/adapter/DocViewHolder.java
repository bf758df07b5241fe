/*
 * Caches one document row's child views for DocInfoAdapter so recycled rows skip findViewById;
 * getView also stores the row's DocInfo in the inherited movingRes field.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class DocViewHolder extends MovingDirInfo {
	final DocInfoAdapter owner;
	ImageView icon;
	EmojiconTextView nameView;
	TextView sizeView;
	TextView collectView;
	TextView commentView;
	TextView loadTimesView;
	ImageView shareIcon;
	RatingBar ratingBar;
	TextView likeView;

	DocViewHolder(DocInfoAdapter owner) {
		this.owner = owner;
	}
}
