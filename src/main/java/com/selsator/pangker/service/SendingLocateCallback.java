/*
 * For a non-null fix, stores it as the app's telecom location and sends it through the service
 * with the forceSend flag fixed at construction. The locate state is broadcast with that flag
 * whether or not a fix arrived.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.map.LocationCallback;

/**
 * 定位的回调接口
 *
 */
final class SendingLocateCallback implements LocationCallback {
	final LocationService owner;
	private final boolean forceSend;

	SendingLocateCallback(LocationService owner, boolean forceSend) {
		this.owner = owner;
		this.forceSend = forceSend;
	}

	@Override
	public final void onLocated(Location location, int status) {
		String log = location == null ? null
				: "onLocationChanged>>>" + location.getLongitude() + "," + location.getLatitude();
		if (location != null) {
			owner.app.setTelecomLocation(location);
			owner.sendLocation(location, forceSend);
		}
		LocationService.broadcastLocateState(owner, location, status, forceSend);
	}
}
