/*
 * Reacts to a role pick by closing the activity's role dialog, storing the picked code in
 * pendingRole and asking WorldInfoActivity to join, with the code sent as decimal text.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * The role chosen in the join dialog: the join is asked for with that role.
 */
final class WorldInfoChoiceListener implements DialogClickListener {
	final WorldInfoActivity activity;

	WorldInfoChoiceListener(WorldInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int roleCode) {
		activity.roleDialog.dismiss();
		activity.pendingRole = roleCode;
		WorldInfoActivity.requestJoin(activity, String.valueOf(roleCode));
	}
}
