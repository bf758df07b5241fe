/*
 * Caches one album cell's image and checkbox, stored as the cell's tag so recycled cells skip view
 * lookups.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

public final class AlbumDirViewHolder {
	public ImageView imageView;

	public CheckBox checkBox;

	final AlbumDirAdapter owner;

	public AlbumDirViewHolder(AlbumDirAdapter owner) {
		this.owner = owner;
	}

}
