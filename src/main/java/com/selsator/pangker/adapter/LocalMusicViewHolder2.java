/*
 * Caches the cover, name, singer, size and check box views of one LocalMusicAdapter2 row, kept in
 * the row's tag.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class LocalMusicViewHolder2 {
	public ImageView icon;
	public TextView nameText;
	public TextView singerText;
	public TextView scoreText;
	public CheckBox checkBox;
	final LocalMusicAdapter2 owner;

	public LocalMusicViewHolder2(LocalMusicAdapter2 adapter) {
		this.owner = adapter;
	}
}
