package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached child views of one contact group row.
 */
final class ContactGroupViewHolder {
	TextView nameView;
	TextView countView;
	ImageView icon;
	LinearLayout layout;
}
