/*
 * Handles a tap on a search result: it converts the tapped PoiItem into the activity's location,
 * cancels the search and moves the map there.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

final class MsgLocationPoiClickListener implements AdapterView.OnItemClickListener {

	final MsgLoactionActivity activity;

	MsgLocationPoiClickListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiItem item = (PoiItem) parent.getItemAtPosition(position);
		// location is assigned before the move, so anything that reads activity.location
		// afterwards sees the picked place.
		activity.location = MsgLoactionActivity.convertPoi(item);

		activity.poiListController.cancelSearch();
		MsgLoactionActivity.moveToLocation(activity, activity.location);
	}
}
