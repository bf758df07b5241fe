/*
 * Caches the image, name and icon views of one photo cell, so PicInfoAdapter can refill a recycled
 * cell without looking them up again.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;

public final class PhotoCellHolder {
	CubeImageView image;
	ImageView shareIcon, keepIcon;
	EmojiconTextView nameView;
	final PicInfoAdapter owner;

	public PhotoCellHolder(PicInfoAdapter picInfoAdapter) {
		this.owner = picInfoAdapter;
	}
}
