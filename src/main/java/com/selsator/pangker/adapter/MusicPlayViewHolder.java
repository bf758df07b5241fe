/*
 * Holds the title, subtitle, cover and action views of one MusicPlayAdapter row, plus the adapter
 * that created it.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MusicPlayViewHolder {

	
	public TextView titleView;
	public ImageView coverIcon;
	public TextView subtitleView;
	public ImageView actionIcon;

	final MusicPlayAdapter owner;

	public MusicPlayViewHolder(MusicPlayAdapter adapter) {
		this.owner = adapter;
	}
}
