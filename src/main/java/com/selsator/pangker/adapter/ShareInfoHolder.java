package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;

/**
 * View references for one row of ShareInfoAdapter, saved as the row tag.
 */
public final class ShareInfoHolder {
	CubeImageView cover;
	ImageView resIcon;
	TextView nameView;
	EmojiconTextView timeView;
	TextView scoreView;
	TextView sizeView;
	ImageView shareIcon;
}
