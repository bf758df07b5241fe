/*
 * Caches the cover, name, singer and play-state icon views of one music list row, so a recycled
 * row does not have to look them up again.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;

final class MusicItemViewHolder {
	final MusicListAdapter adapter;	
	CubeImageView cover;
	EmojiconTextView name;
	TextView singer;
	ImageView playIcon;
	

	 MusicItemViewHolder(MusicListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
