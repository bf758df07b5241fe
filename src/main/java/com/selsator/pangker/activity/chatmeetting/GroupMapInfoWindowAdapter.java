/*
 * Supplies the info window for markers on the group map: a freshly inflated view whose user name
 * line shows the marker's snippet.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selsator.pangker.activity.R;

final class GroupMapInfoWindowAdapter implements AMap.InfoWindowAdapter {
	final GroupMapActivity activity;

	GroupMapInfoWindowAdapter(GroupMapActivity groupmapactivity) {
		activity = groupmapactivity;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Null here; the whole window comes from getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The location line is hidden (8 is View.GONE), so only the snippet text shows.
		View view = activity.getLayoutInflater().inflate(R.layout.pop_location_poi, null);
		((TextView) view.findViewById(R.id.textViewLocation)).setVisibility(8);
		((TextView) view.findViewById(R.id.trace_username)).setText(marker.getSnippet());
		return view;
	}
}
