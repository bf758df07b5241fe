/*
 * Closes the favourites screen by finishing the activity it holds when its back view is clicked.
 */
package com.selsator.pangker.activity.world;

import android.view.View;

final class FavBackClickListener implements View.OnClickListener {
	final WorldFavActivity activity;

	FavBackClickListener(WorldFavActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
