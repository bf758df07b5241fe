/*
 * Caches the name, count and checkbox views of one contact group row for reuse by
 * ContactGroupAdapter2.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class GroupViewHolder {

	public TextView nameView;
	public TextView countView;
	public CheckBox checkBox;

	final ContactGroupAdapter2 adapter;

	public GroupViewHolder(ContactGroupAdapter2 adapter) {
		this.adapter = adapter;
	}

}
