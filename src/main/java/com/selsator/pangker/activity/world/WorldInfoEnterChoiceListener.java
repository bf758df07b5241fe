/*
 * Reacts to a role pick by closing the shared role dialog, storing the code in pendingRole and
 * calling enterWorld with the code as decimal text.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * The role chosen in the enter dialog: the world is entered with that role.
 */
final class WorldInfoEnterChoiceListener implements DialogClickListener {
	final WorldInfoActivity activity;

	WorldInfoEnterChoiceListener(WorldInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int roleCode) {
		activity.roleDialog.dismiss();
		// Set before enterWorld runs, so the code is already in pendingRole during that call.
		activity.pendingRole = roleCode;
		activity.enterWorld(String.valueOf(roleCode));
	}
}
