/*
 * Caches the views of one menu row; stored as the row view's tag so recycled rows skip
 * findViewById.
 */
package com.selsator.pangker.ui.dialog;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MenuItemViewHolder {
	ImageView checkIcon;
	TextView nameView;
	EditText contentEdit;
	LinearLayout layout;
	final MenuItemAdapter adapter;
	
	MenuItemViewHolder(MenuItemAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
