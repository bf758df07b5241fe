/*
 * Holds the name, count and icon views of one row, together with the ContactsAddressAdapter passed
 * to its constructor.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DirItemHolder {
	final ContactsAddressAdapter owner;

    TextView nameView;
    TextView countView;
    ImageView iconView;

    DirItemHolder(ContactsAddressAdapter contactsAddress) {
        super();
        this.owner = contactsAddress;
    }
}
