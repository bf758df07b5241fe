/*
 * Stores any non-null fix as the app's telecom location. It then broadcasts the locate state with
 * force-send false, even when the fix is null.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.map.LocationCallback;

/**
 * 定位的回调接口
 *
 */
final class LocateCallback implements LocationCallback {
	final LocationService owner;

	LocateCallback(LocationService owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocated(Location location, int status) {
		if (location != null)
			owner.app.setTelecomLocation(location);
		LocationService.broadcastLocateState(owner, location, status, false);
	}
}
