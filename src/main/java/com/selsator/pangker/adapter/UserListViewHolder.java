/*
 * Caches the views of one user_list_item row. UserListAdapter.getView finds them once and stores
 * the holder as the row's tag, so a recycled row is rebound without new findViewById calls.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class UserListViewHolder {
	final UserListAdapter adapter;

	UserListViewHolder(UserListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView avatarIcon;
	public ImageView identityIcon;
	public EmojiconTextView nameText;
	public TextView signText;
	public TextView ageText;
	public ImageView sexIcon;
	public ImageView statusIcon;
	public TextView distanceText;
	public ImageView microphoneIcon;
	public ImageView poiIcon;
	public TextView timeText;
}
