/*
 * Caches the avatar and follow icons of one P2PUserAdapter2 cell.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;

final class P2PUserViewHolder {

	final P2PUserAdapter2 owner;

	ImageView icon, followIcon;

	P2PUserViewHolder(P2PUserAdapter2 adapter) {
		this.owner = adapter;
	}
}
