/*
 * Holds a list of worlds and, when run, hands it to the activity's worldDao through
 * replaceWorldInfo, with 2 as the second argument.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.entity.WorldInfo;

import java.util.List;

final class FavLoadThread extends Thread {
	final WorldFavActivity activity;
	List<WorldInfo> worlds;

	public FavLoadThread(WorldFavActivity activity, List list) {
		super();
		this.activity = activity;
		worlds = list;
	}

	@Override
	public final void run() {
		activity.worldDao.replaceWorldInfo(worlds, 2);
	}
}
