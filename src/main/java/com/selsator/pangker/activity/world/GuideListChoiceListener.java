/*
 * Joins the world selected earlier with the role picked in roleDialog, passing the pick's position
 * as a string, and then dismisses the dialog.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.DialogClickListener;

final class GuideListChoiceListener implements DialogClickListener {
	final GuideWorldListActivity activity;

	GuideListChoiceListener(GuideWorldListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(int position) {
		activity.joinWorld(activity.selectedWorld,
				String.valueOf(position));
		activity.roleDialog.dismiss();
	}
}
