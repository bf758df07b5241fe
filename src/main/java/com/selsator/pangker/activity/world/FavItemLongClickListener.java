package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class FavItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WorldFavActivity activity;

	FavItemLongClickListener(WorldFavActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// selectedWorld is set before showCancelDialog because FavChoiceListener reads it. Returning
		// true stops a click from following the long press.
		activity.selectedWorld = (WorldInfo) parent.getItemAtPosition(position);
		activity.showCancelDialog();
		return true;
	}
}
