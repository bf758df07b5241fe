/*
 * Holder for one grid row with three identical column groups of layout, image, title and score;
 * the adapter reference is fixed at construction, and the view fields are assigned and read
 * directly.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of the three pictures in one row of a PicGridAdapter, so that recycled rows
 * skip findViewById.
 */
final class PicViewHolder {
	final PicGridAdapter adapter;

	PicViewHolder(PicGridAdapter adapter) {
		this.adapter = adapter;
	}

	public LinearLayout layout1;
	public ImageView image1;
	public TextView title1;
	public TextView score1;

	public LinearLayout layout2;
	public ImageView image2;
	public TextView title2;
	public TextView score2;

	public LinearLayout layout3;
	public ImageView image3;
	public TextView title3;
	public TextView score3;
}
