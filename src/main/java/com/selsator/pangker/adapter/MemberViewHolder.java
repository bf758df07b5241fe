/*
 * Caches one member row's name, signature, extra text, avatar and checkbox for
 * MemberSelectAdapter, together with the owning adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class MemberViewHolder {
	public TextView nameView;
	public TextView signView;
	public TextView rightBottomView;
	public ImageView iconView;
	public CheckBox checkBox;

	final MemberSelectAdapter adapter;

	public MemberViewHolder(MemberSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
