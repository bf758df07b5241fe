/*
 * Stand-in for com.amap.api.maps.MapView of the AMap SDK (not served by any registry): an empty
 * view that holds its AMap (see AMap) and takes the activity's lifecycle calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final AMap map = new AMap(this);
	private boolean resumed;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Ignores the bundle and prepares nothing; the SDK's MapView creates its map here.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
