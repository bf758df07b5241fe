/*
 * Passes text submitted in the favourites search field to the activity's filterWorlds unchanged,
 * without checking it for blank input.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.OnTextSubmitListener;

final class FavSearchListener implements OnTextSubmitListener {
	final WorldFavActivity activity;

	FavSearchListener(WorldFavActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onTextSubmit(String text) {
		activity.filterWorlds(text);
	}
}
