/*
 * Ignores null fixes. Otherwise it stores a fresh location holding only longitude and latitude as
 * the service's last location, publishes it to the app and sends packet 4161.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.map.LocationCallback;

final class LocationHandler implements LocationCallback {
	final MeetRoomService owner;

	LocationHandler(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocated(Location location, int status) {
		if (location == null) {
			return;
		}
		owner.lastLocation = new Location(location.getLongitude(),location.getLatitude());
		String log = "roomLocation.>>" + owner.lastLocation.toResString();
		owner.getPangkerApp().setTelecomLocation(owner.lastLocation);
		owner.sendPack(4161, 0, null);
	}
}
