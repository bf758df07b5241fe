/*
 * Stand-in for com.amap.api.maps.CameraUpdate of the AMap SDK (not served by any registry): a move
 * of the camera to a place, a zoom, or both (an unset part is null / NaN).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
