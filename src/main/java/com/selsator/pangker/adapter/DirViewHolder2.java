/*
 * Caches the views of one DirListAdapter row so that a recycled row can be rebound without new
 * findViewById calls. getView fills every field when the row is first inflated.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;

final class DirViewHolder2 {
	CubeImageView coverImage;
	ImageView nonAppImage;
	ImageView nextImage;
	ImageView shareImage;
	ImageView uploadImage;
	ImageView lockImage;
	TextView sizeView;
	EmojiconTextView labelView;
	TextView contentView;

	final DirListAdapter owner;

	DirViewHolder2(DirListAdapter dirListAdapter) {
		owner = dirListAdapter;
	}
}
