/*
 * Caches one LocalMusicAdapter row's cover, name, progress text and checkbox, and keeps a
 * reference to the owning adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class LocalMusicViewHolder {
	public ImageView coverView;
	public TextView nameView;
	public TextView scoreView;
	public CheckBox checkBox;
	final LocalMusicAdapter adapter;

	public LocalMusicViewHolder(LocalMusicAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
