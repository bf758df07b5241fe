/*
 * Caches the icon, name, size and check box views of one SelectDocAdapter2 row, stored in the
 * row's tag.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class SelectDocViewHolder {
	public ImageView icon;
	public TextView nameText;
	public TextView sizeText;
	public CheckBox checkBox;
	final SelectDocAdapter2 owner;

	public SelectDocViewHolder(SelectDocAdapter2 adapter) {
		this.owner = adapter;
	}
}
