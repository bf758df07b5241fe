package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class FavItemClickListener implements AdapterView.OnItemClickListener {
	final WorldFavActivity activity;

	FavItemClickListener(WorldFavActivity worldactivity) {
		super();
		this.activity = worldactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view,
			int position, long id) {
		// The row is read through the AdapterView so header rows count in position. The item then
		// opens.
		WorldInfo item = (WorldInfo) arg0.getItemAtPosition(position);
		activity.openWorld(item);
	}
}
