/*
 * Applies the history options dialog. Choice 1 removes selectedWorld from the history by its id,
 * choice 2 clears the whole history, and any other choice only dismisses the dialog.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.DialogClickListener;

final class HistoryChoiceListener implements DialogClickListener {
	final WorldHistoryActivity activity;

	HistoryChoiceListener(WorldHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(int which) {
		if (which == 1) {
			activity.removeHistory(
					activity.selectedWorld.getId());
		} else if (which == 2) {
			activity.clearHistory();
		}
		activity.optionsDialog.dismiss();
	}
}
