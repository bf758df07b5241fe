/*
 * Holds the views of one contact row; they are looked up once when the row is inflated, then
 * reused through the row's tag.
 */
package com.selsator.pangker.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	
	final ContactsAdapter2 adapter;
	
	ImageView iconView;
	TextView nameView;
	TextView phoneView;
	TextView signView;
	TextView distanceView;
	ImageView identityIcon;
	Button terminateButton;
	
	ContactViewHolder(ContactsAdapter2 adapter) {
		this.adapter = adapter;
	}

}
