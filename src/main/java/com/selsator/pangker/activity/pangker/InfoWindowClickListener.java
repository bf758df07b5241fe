/*
 * Handles both buttons of the map info window. Close removes the pressed marker, and drift sets
 * the selected-location flag and sends the pending location to the activity's drift handling.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

final class InfoWindowClickListener implements View.OnClickListener {
	final MapInfoWindowAdapter adapter;

	InfoWindowClickListener(MapInfoWindowAdapter mapInfoWindowAdapter) {
		this.adapter = mapInfoWindowAdapter;
	}

	@Override
	public final void onClick(View view) {
		if (view == adapter.closeButton) {
			adapter.activity.pressMarker.remove();
		}
		if (view == adapter.driftButton) {
			// This is set before the call, so the flag is already true while handleDriftLocation
			// runs.
			adapter.activity.useSelectedLocation = true;

			adapter.activity.handleDriftLocation(adapter.activity.pendingLocation);
		}
	}
}
