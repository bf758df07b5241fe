/*
 * Caches the icon, name, size and checkbox views of one SelectDocAdapter row, found once when the
 * row is inflated; owner is that adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选取文档界面 Item Holder
 */
public final class SelectDocHolder {
	public ImageView icon;
	public TextView nameText;
	public TextView sizeText;
	public CheckBox checkBox;
	final SelectDocAdapter owner;

	public SelectDocHolder(SelectDocAdapter owner) {
		this.owner = owner;
	}
	
}
