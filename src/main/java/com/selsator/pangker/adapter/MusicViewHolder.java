/*
 * Caches the views of one MusicListAdapter2 row and, through the MovingDirInfo superclass, the
 * MusicInfo bound to it. owner points back to the creating adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class MusicViewHolder extends MovingDirInfo {

	EmojiconTextView nameView;
	TextView sizeView;
	ImageView coverView;
	TextView collectView;
	TextView commentView;
	TextView loadView;
	RatingBar ratingBar;
	ImageView shareIcon;
	TextView likeView;

	final MusicListAdapter2 owner;

	MusicViewHolder(MusicListAdapter2 adapter) {
		
		this.owner = adapter;
	}
}
