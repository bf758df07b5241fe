/*
 * Stand-in for com.amap.api.maps.Projection of the AMap SDK (not served by any registry): turns a
 * point of the map view into a place, Web Mercator scale around the camera's centre.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/**
	 * Ignores the camera's tilt and bearing, which the SDK's projection takes into account.
	 */
	public LatLng fromScreenLocation(Point point) {
		double lat = camera.target.latitude;
		double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, camera.zoom);
		double dx = (point.x - width / 2.0) * metersPerPixel;
		double dy = (point.y - height / 2.0) * metersPerPixel;
		double dLat = -dy / 111320.0;
		double dLon = dx / (111320.0 * Math.cos(Math.toRadians(lat)));
		return new LatLng(lat + dLat, camera.target.longitude + dLon);
	}
}
