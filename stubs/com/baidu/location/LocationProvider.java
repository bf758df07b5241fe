/*
 * Stand-in for the Baidu location SDK's provider (the SDK is not served): it holds the position
 * that the device reports through setLastLocation.
 */
package com.baidu.location;

final class LocationProvider {

	private static LocationProvider instance;

	private BDLocation lastLocation;

	static LocationProvider getInstance() {
		if (instance == null)
			instance = new LocationProvider();
		return instance;
	}

	void setLastLocation(BDLocation location) {
		lastLocation = location;
	}

	/** The last position; with fresh set, one older than a minute is not given. */
	BDLocation getLastLocation(boolean fresh) {
		if (fresh && lastLocation != null && System.currentTimeMillis() - lastLocation.getTime() > 60000L)
			return null;
		return lastLocation;
	}
}
