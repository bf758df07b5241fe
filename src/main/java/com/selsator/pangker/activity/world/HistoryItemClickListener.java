/*
 * Opens the info screen for a tapped history world, passing the WorldInfo under the extra key
 * "WorldInfo" with request code 1.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final WorldHistoryActivity activity;

	HistoryItemClickListener(WorldHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
		WorldInfo item = (WorldInfo) arg0.getItemAtPosition(arg2);
		Intent intent = new Intent(activity, WorldInfoActivity.class);
		// putExtra with an object requires WorldInfo to be Serializable or Parcelable, and the
		// info screen must read it back under the same key.
		intent.putExtra("WorldInfo", item);
		activity.startActivityForResult(intent, 1);
	}
}
