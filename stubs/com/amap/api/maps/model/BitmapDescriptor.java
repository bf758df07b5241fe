/*
 * Stand-in for com.amap.api.maps.model.BitmapDescriptor of the AMap SDK (not served by any
 * registry): a marker's picture, a drawable resource or a view.
 */
package com.amap.api.maps.model;

import android.view.View;

/**
 * Holds no bitmap, unlike the SDK's descriptor.
 */
public final class BitmapDescriptor {

	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}
}
