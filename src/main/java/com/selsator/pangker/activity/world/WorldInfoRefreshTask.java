/*
 * A Runnable that writes a list of world roles through the activity's worldRolesStore, keyed by
 * the id of the world shown when the task was built.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.entity.WorldRoles;

import java.util.List;

/**
 * Stores the roles of the shown world on the phone (off the UI thread).
 */
final class WorldInfoRefreshTask implements Runnable {
	final WorldInfoActivity activity;
	private final List<WorldRoles> roles;
	private final String worldId;

	WorldInfoRefreshTask(WorldInfoActivity activity, List<WorldRoles> roles) {
		this.activity = activity;
		this.roles = roles;
		// The id is read once here, so a later change of activity.worldInfo does not change where
		// run saves the roles.
		this.worldId = String.valueOf(activity.worldInfo.getId());
	}

	@Override
	public void run() {
		activity.worldRolesStore.saveWorldRoles(worldId, roles);
	}
}
