/*
 * Handles the drift dialog result. A true answer asks the activity to drift to the stored location
 * or to end drifting, as chosen by the constructor flag; a false answer does nothing.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class LocateDialogCallback implements ButtonResultListener {
	final MapLocationActivity activity;
	private final Location location;
	private final boolean useSavedLocation;

	LocateDialogCallback(MapLocationActivity mapLocationActivity,
			boolean useSavedLocation, Location location) {
		this.activity = mapLocationActivity;
		this.useSavedLocation = useSavedLocation;
		this.location = location;
	}

	@Override
	public final void buttonResult(boolean isLocateType) {
		if (isLocateType) {
			// The flag is fixed at construction, and location is read only in this branch, so it
			// may be null when the flag is false.
			if (useSavedLocation) {
				activity.requestDrift(location);
			} else {
				activity.requestEndDrift();
			}
		}
	}
}
