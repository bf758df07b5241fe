/*
 * Routes a tap on a worlds list row by its WorldInfo clientflag, either opening the world or
 * starting another world screen, as the guide list does.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class WorldsItemClickListener implements AdapterView.OnItemClickListener {
	final WorldsActivity activity;

	WorldsItemClickListener(WorldsActivity worldsActivity) {
		super();
		this.activity = worldsActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// getItemAtPosition counts header rows, and the cast expects every row item to be a
		// WorldInfo.
		WorldInfo item = (WorldInfo) arg0.getItemAtPosition(position);
		// The Intent gets a class only in the branches that start an activity; for flag 1 and for
		// unknown flags it goes unused.
		Intent intent = new Intent();
		// clientflag 1 opens the world. Flags 2, 5 and 6 start the favourites,
		// popular and list screens with request code 1, and any other flag does nothing.
		switch (item.getClientflag()) {
		case 1:
			activity.openWorld(item);
			break;
		case 2:
			intent.setClass(activity, WorldFavActivity.class);
			activity.startActivityForResult(intent, 1);
			break;
		case 5:
			intent.setClass(activity, WorldPopularActivity.class);
			activity.startActivityForResult(intent, 1);
			break;
		case 6:
			intent.setClass(activity, WorldListsActivity.class);
			activity.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
