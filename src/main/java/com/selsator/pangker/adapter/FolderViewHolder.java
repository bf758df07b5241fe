/*
 * Caches the views of one album folder cell; AlbumFolderAdapter stores it as the cell's tag and
 * reuses it when the cell is recycled.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {

	public ImageView fileImage;
	public ImageView fileBack;
	public ImageView chooseBack;
	public TextView nameView;
	public TextView fileCountView;

	final AlbumFolderAdapter adapter;

	private FolderViewHolder(AlbumFolderAdapter adapter) {
		this.adapter = adapter;
	}

	FolderViewHolder(AlbumFolderAdapter albumfolderadapter,
			byte byte0) {
		this(albumfolderadapter);
	}
}
