/*
 * Holds a directory row's name view and its owning DirAdapter, extending MovingDirInfo.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

final class DirViewHolder extends MovingDirInfo {

	final DirAdapter adapter;

	DirViewHolder(DirAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	TextView nameView;
}
