/*
 * Handles the cancel-favourite dialog. Choice 0 cancels the favourite of selectedWorld, passing
 * that world's id as a string, and any choice then dismisses cancelDialog.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.DialogClickListener;

final class FavChoiceListener implements DialogClickListener {
	final WorldFavActivity activity;

	FavChoiceListener(WorldFavActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(int which) {
		switch (which) {
		case 0:
			activity.cancelFavorite(
					String.valueOf(activity.selectedWorld.getId()));
			break;

		default:
			break;
		}
		activity.cancelDialog.dismiss();
	}
}
