/*
 * On a long press over a result row, stores that row's item as the search activity's selectedItem
 * and opens the resource menu, for resType2 values 11, 12 and 14. For 13 or any other value,
 * nothing is selected or shown.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.MovingRes;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NetResSearchActivity activity;

	ItemLongClickListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.resType2 == 11) {
			activity.selectedItem = (MovingRes) parent
					.getItemAtPosition(position);
			activity.showResMenu();
		} else if (activity.resType2 == 12) {
			activity.selectedItem = (MovingRes) parent
					.getItemAtPosition(position);
			activity.showResMenu();
		} else if (activity.resType2 == 13) {
		} else if (activity.resType2 == 14) {
			activity.selectedItem = (MovingRes) ((Adapter) parent.getAdapter())
					.getItem(position);
			activity.showResMenu();
		}
		// Returns true for every type, so the long press is consumed and no ordinary item click
		// follows it, even when no menu opened.
		return true;
	}
}
