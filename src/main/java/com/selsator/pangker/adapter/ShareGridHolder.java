/*
 * Caches the views of one three-slot grid row for ShareGridAdapter; each array has length 3, and
 * slot i of every array belongs to the same item.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

public final class ShareGridHolder {
	final ShareGridAdapter owner;
	ImageView[] icons;
	ImageView[] shareIcons;
	EmojiconTextView[] nameViews;
	TextView[] countViews;

	public ShareGridHolder(ShareGridAdapter shareGridAdapter) {
		this.owner = shareGridAdapter;
		icons = new ImageView[3];
		shareIcons = new ImageView[3];
		nameViews = new EmojiconTextView[3];
		countViews = new TextView[3];
	}
}
