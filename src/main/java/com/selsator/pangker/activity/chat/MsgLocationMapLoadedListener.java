/*
 * Once the map has loaded, moves it to the stored location if one is set.
 */
package com.selsator.pangker.activity.chat;

import com.amap.api.maps.AMap;

final class MsgLocationMapLoadedListener implements AMap.OnMapLoadedListener {

	final MsgLoactionActivity activity;

	MsgLocationMapLoadedListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		if (activity.location != null) {
			MsgLoactionActivity.moveToLocation(activity, activity.location);
		}
		// The camera listener is attached only here, after loading and after the initial move has
		// been issued.
		activity.map.setOnCameraChangeListener(activity.cameraListener);
	}
}
