/*
 * Holds the icon, name, size, artist and check box views of one row, tied to the LocalAppAdapter
 * that created it.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class MusicSelectViewHolder {
	public ImageView icon;
	public TextView nameText;
	public TextView sizeText;
	public TextView artistText;
	public CheckBox checkBox;
	final LocalAppAdapter owner;

	public MusicSelectViewHolder(LocalAppAdapter adapter) {
		this.owner = adapter;
	}
}
