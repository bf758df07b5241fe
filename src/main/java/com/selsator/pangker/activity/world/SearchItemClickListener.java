/*
 * Opens the world behind a tapped search result by handing it to openWorld. The result is read
 * through the AdapterView so that header rows count in position.
 */
package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final WorldSearchAcitvity activity;

	SearchItemClickListener(WorldSearchAcitvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		WorldInfo item = (WorldInfo) arg0.getItemAtPosition(position);
		activity.openWorld(item);
	}
}
