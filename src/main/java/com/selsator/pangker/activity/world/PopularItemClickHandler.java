/*
 * Opens the world behind a tapped popular-list row by passing it to openWorld. The row is read
 * through the AdapterView so that header rows are counted.
 */
package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class PopularItemClickHandler implements AdapterView.OnItemClickListener {
	final WorldPopularActivity activity;

	PopularItemClickHandler(WorldPopularActivity worldActivity) {
		super();
		this.activity = worldActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View v, int arg2,
			long arg3) {
		WorldInfo item = (WorldInfo) arg0.getItemAtPosition(arg2);
		activity.openWorld(item);
	}
}
