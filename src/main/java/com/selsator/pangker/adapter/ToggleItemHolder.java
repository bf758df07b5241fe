/*
 * Caches the icon, toggle button and delete icon of one ImageSelectAdapter row; owner is that
 * adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.ToggleButton;

final class ToggleItemHolder {
	public ImageView icon;
	public ToggleButton toggle;
	public ImageView deleteIcon;

	final ImageSelectAdapter owner;

	ToggleItemHolder(ImageSelectAdapter owner) {
		this.owner = owner;
	}

}
