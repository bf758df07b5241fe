/*
 * Caches the two icons, two text views and button of one LocalContactsAdapter row; all of them are
 * null until assigned.
 */
package com.selsator.pangker.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	final LocalContactsAdapter owner;

	public ImageView icon;
	public ImageView secondIcon;
	public TextView title;
	public TextView subtitle;
	public Button actionButton;

	FriendViewHolder(LocalContactsAdapter localContactsAdapter) {
		this.owner = localContactsAdapter;
	}
}
