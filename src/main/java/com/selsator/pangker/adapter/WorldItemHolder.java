/*
 * Caches the name view of one WorldInfoAdapter cell.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

final class WorldItemHolder {
	TextView nameText;

	final WorldInfoAdapter owner;

	WorldItemHolder(WorldInfoAdapter owner) {
		this.owner = owner;
	}

}
