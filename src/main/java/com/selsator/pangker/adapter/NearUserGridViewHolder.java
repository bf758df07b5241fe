/*
 * Caches the views of the three user slots in one grid row (layout, avatar, sex, wifi, name and
 * role for each), stored as the row's tag when the row is first inflated.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class NearUserGridViewHolder {
	public RelativeLayout item1Layout, item2Layout, item3Layout;
	public ImageView item1Avatar, item1Sex, item2Avatar, item2Sex, item3Avatar,
			item3Sex;
	public ImageView item1Wifi,item2Wifi,item3Wifi;
	public TextView item1Name, item2Name, item3Name;
	public TextView item1Role, item2Role, item3Role;//角色

	final NearUserGridAdapter owner;

	NearUserGridViewHolder(NearUserGridAdapter nearUserGridAdapter) {
		owner = nearUserGridAdapter;

	}
}
