/*
 * Once the map has loaded, chooses the location and marker type to show. A user viewing themselves
 * gets the app's current location; otherwise the intent's "location" extra is used, or fixed
 * fallback coordinates if that extra is absent.
 */
package com.selsator.pangker.activity.pangker;

import com.amap.api.maps.AMap;
import com.selsator.pangker.entity.Location;

final class MapLoadedListener implements AMap.OnMapLoadedListener {
	final MapLocationActivity activity;

	MapLoadedListener(MapLocationActivity mapLocationActivity) {
		this.activity = mapLocationActivity;
	}

	@Override
	public final void onMapLoaded() {
		if (activity.mApplication.getUserId2().equals(
				activity.targetUser.getUserId())) {
			activity.currentLocation = activity.mApplication.getCurrentLocation();

			int locateType = activity.mApplication.getLocateType();

			// In mapType 1, the user's own marker is always drawn with type 0, whatever the app's
			// locate type.
			if (activity.mapType == 1)
				locateType = 0;

			activity.showUserMarker(activity.currentLocation, locateType);
		} else {
			// 初始化上一个界面交互数据
			activity.currentLocation = (Location) activity.getIntent()
					.getSerializableExtra("location");
			if (activity.currentLocation != null) {
				// 显示marker
				activity.showUserMarker(activity.currentLocation,
						activity.targetUser.getLocateType());
			} else {
				// This is the fallback when the intent has no location; note that this branch
				// passes getIconType(), not getLocateType(), as the marker type.
				activity.currentLocation = new Location();
				activity.currentLocation.setLatitude(23.059323);
				activity.currentLocation.setLongitude(113.404157);
				activity.showUserMarker(activity.currentLocation,
						activity.targetUser.getIconType());
			}
		}

	}
}
