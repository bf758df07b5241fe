/*
 * Plain holder for one nearby-user row's views: the adapter fills the public fields once per
 * inflated row and reads them back on reuse, and the adapter reference is fixed at construction.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one nearby-user row, so that recycled rows skip findViewById.
 */
final class NearUserListViewHolder {
	final NearUserListAdapter adapter;

	NearUserListViewHolder(NearUserListAdapter adapter) {
		this.adapter = adapter;
	}

	public LinearLayout layout;
	public TextView nameText;
	public TextView signText;
	public TextView ageText;
	public ImageView sexGirlIcon;
	public ImageView sexBoyIcon;
	public TextView roleText;
	public ImageView statusIcon;
	public TextView distanceText;
	public ImageView avatarIcon;
	public TextView timeText;
	public ImageView wifiIcon;
}
