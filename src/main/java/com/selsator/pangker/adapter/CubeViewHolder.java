/*
 * Caches the four widgets of one world_item row, so WorldCubeAdapter.getView can rebind a recycled
 * view without looking them up again.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

import com.selsator.pangker.ui.CubeImageView;

public final class CubeViewHolder {
	final WorldCubeAdapter owner;

	public CubeImageView icon;
	public TextView name;
	public TextView creator;
	public TextView desc;

	public CubeViewHolder(WorldCubeAdapter cubeAdapter) {
		this.owner = cubeAdapter;
	}
}
