/*
 * Routes a tap on a search result row to the search activity. It stores the tapped row's item as
 * the activity's selectedItem and opens it with the method chosen by the activity's resType2
 * value. Value 11 opens the item as a DocInfo, 12 as a MusicInfo and 14 as an AppInfo; 13 and any
 * other value do nothing.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.AppInfo;
import com.selsator.pangker.server.response.DocInfo;
import com.selsator.pangker.server.response.MovingRes;
import com.selsator.pangker.server.response.MusicInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final NetResSearchActivity activity;

	ItemClickListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.resType2 == 11) {
			activity.selectedItem = (DocInfo) parent.getItemAtPosition(position);
			// The open methods receive the row position minus one, so a tap at position 1 passes
			// index 0.
			activity.openDoc(position - 1);
		} else if (activity.resType2 == 12) {
			activity.selectedItem = (MusicInfo) parent
					.getItemAtPosition(position);
			NetResSearchActivity searchActivity = activity;
			MovingRes movingRes = activity.selectedItem;
			searchActivity.openMusic(position - 1);
		} else if (activity.resType2 == 13) {
		} else if (activity.resType2 == 14) {
			// Type 14 reads the item through the adapter's getItem, while types 11 and 12 use
			// getItemAtPosition.
			activity.selectedItem = (AppInfo) ((Adapter) parent.getAdapter())
					.getItem(position);
			activity.openApp(position - 1);
		}
	}
}
