/*
 * Passes the coordinates of a long press on the map to the activity, which places a drift marker
 * there.
 */
package com.selsator.pangker.activity.pangker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

final class MapLongClickListener implements AMap.OnMapLongClickListener {
	final MapLocationActivity activity;

	MapLongClickListener(MapLocationActivity mapLocationActivity) {
		this.activity = mapLocationActivity;
	}

	@Override
	public final void onMapLongClick(LatLng latLng) {
		activity.placeDriftMarker(latLng);
	}
}
