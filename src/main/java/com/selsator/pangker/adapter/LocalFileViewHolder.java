/*
 * Caches the icon, name and size views of one LocalFileAdapter row in that row's tag.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LocalFileViewHolder {

	public ImageView icon;
	public TextView nameText;
	public TextView sizeText;
	final LocalFileAdapter owner;

	LocalFileViewHolder(LocalFileAdapter adapter) {
		this.owner = adapter;
	}
}
