/*
 * Holds the container, avatar, sex icon and name views for each of the three cells of one
 * nearuser_gv_item row. NearUserGridAdapter2.getView fills these fields once when it inflates the
 * row, then stores the holder as the row's tag, so a recycled row is rebound without repeating
 * findViewById lookups.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder {
	final NearUserGridAdapter2 adapter;

	GridViewHolder(NearUserGridAdapter2 adapter) {
		this.adapter = adapter;
	}

	public RelativeLayout item1Layout;
	public ImageView icon1;
	public ImageView sex1;
	public TextView name1;

	public RelativeLayout item2Layout;
	public ImageView icon2;
	public ImageView sex2;
	public TextView name2;

	public RelativeLayout item3Layout;
	public ImageView icon3;
	public ImageView sex3;
	public TextView name3;
}
