/*
 * Stand-in for com.amap.api.maps.model.CameraPosition of the AMap SDK (not served by any registry): the
 * map camera's centre, zoom, tilt and bearing, as the map stand-in reports them.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
