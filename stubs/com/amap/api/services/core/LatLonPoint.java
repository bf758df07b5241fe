/*
 * Stand-in for com.amap.api.services.core.LatLonPoint of the AMap search SDK (not served by any
 * registry): a latitude/longitude pair.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
