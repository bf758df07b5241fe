/*
 * Handles a pick in the role menu by storing the role code in pendingRole and asking
 * WorldInfoActivity to set that role; unlike the dialog listeners, there is no dialog to dismiss.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.MenuActionListener;

/**
 * The role picked in the role panel: the member's role in the world is changed to it.
 */
final class WorldInfoSelectListener implements MenuActionListener {
	final WorldInfoActivity activity;

	WorldInfoSelectListener(WorldInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int roleCode) {
		activity.pendingRole = roleCode;
		WorldInfoActivity.requestSetRole(activity, String.valueOf(roleCode));
	}
}
