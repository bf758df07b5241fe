/*
 * One holder type serves both row kinds of WorldListAdapter; rows from friend_contact_layout set
 * only icon and name and leave the other fields null.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class WorldViewHolder {
	final WorldListAdapter owner;
	public LinearLayout hintLayout;
	public TextView hintText;
	public ImageView icon;
	public TextView name;
	public TextView creator;
	public TextView desc;

	WorldViewHolder(WorldListAdapter adapter) {
		this.owner = adapter;

	}
}
