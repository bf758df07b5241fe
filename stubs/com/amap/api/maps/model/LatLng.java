/*
 * Stand-in for com.amap.api.maps.model.LatLng of the AMap SDK (not served by any registry): a
 * latitude/longitude pair.
 */
package com.amap.api.maps.model;

/**
 * Compares by identity, unlike the SDK's value equality.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
