/*
 * Caches the four child views of one POI row, stored in the row's tag by PoiListAdapter.
 */
package com.selsator.pangker.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

final class PoiViewHolder {
	final PoiListAdapter owner;
	ImageView icon;
	TextView nameView;
	TextView addressView;
	TextView distanceView;

	PoiViewHolder(PoiListAdapter adapter) {
		owner = adapter;
	}
}
