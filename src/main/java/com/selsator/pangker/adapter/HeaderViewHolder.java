/*
 * Caches the letter label of a MemberSelectAdapter section header.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

final class HeaderViewHolder {
	TextView letterView;

	final MemberSelectAdapter adapter;

	HeaderViewHolder(MemberSelectAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
