/*
 * Caches the name and read views of one UserStatusAdapter row; it extends MovingDirInfo.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class UserViewHolder extends MovingDirInfo {
	final UserStatusAdapter owner;
	EmojiconTextView nameView;
	TextView readView;

	UserViewHolder(UserStatusAdapter owner) {
		this.owner = owner;
	}
}
