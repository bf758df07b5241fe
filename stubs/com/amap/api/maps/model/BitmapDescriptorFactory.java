/*
 * Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory of the AMap SDK (not served by any
 * registry).
 */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	/**
	 * Keeps the view; the SDK snapshots it.
	 */
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
