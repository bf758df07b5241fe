/*
 * Holds the views of one ContactsAdapter row; the fields are public so that code outside this
 * package can fill them.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

public final class ItemViewHolder {
	
	final ContactsAdapter owner;
	
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public EmojiconTextView contentView;
	public TextView extraView;
	
	public ItemViewHolder(ContactsAdapter owner) {
		this.owner = owner;
	}

}
