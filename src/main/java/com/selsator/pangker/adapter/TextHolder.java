/*
 * Caches the single text view of a LocalContactsAdapter row.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

final class TextHolder {
	final LocalContactsAdapter owner;
	TextView text;

	TextHolder(LocalContactsAdapter contactsAdapter) {
		this.owner = contactsAdapter;
	}
}
