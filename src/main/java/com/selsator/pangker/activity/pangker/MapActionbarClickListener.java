/*
 * Dispatches action bar taps. Back finishes the activity, and the image menu either shows the
 * drift confirmation or starts locating. The text menu drifts toward the target user or to the
 * current location, depending on mapType.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

final class MapActionbarClickListener implements View.OnClickListener {

	final MapLocationActivity activity;

	MapActionbarClickListener(MapLocationActivity mapLocationActivity) {
		this.activity = mapLocationActivity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.mActionbarBack) {
			activity.finish();
		} else if (view == activity.mActionbarImageMenu) {
			// A nonzero locate type opens the confirmation instead. For type 0 the button stays
			// disabled until LocateStateReceiver sees the locate-state broadcast.
			if (activity.mApplication.getLocateType() != 0) {
				activity.showDriftConfirm(false, null);
			} else {
				if (activity.mActionbarImageMenu != null)
					activity.mActionbarImageMenu.setEnabled(false);

				activity.startLocating();
			}
		} else if (view == activity.mActionbarTextMenu) {

			if (activity.mapType == 0) {
				activity.driftToUser(activity.targetUser);
			} else if (activity.mapType == 1) {
				// This clears the flag that InfoWindowClickListener sets, so this drift uses the
				// current location; mapType values other than 0 and 1 do nothing.
				activity.useSelectedLocation = false;
				// 漂移
				activity.handleDriftLocation(activity.currentLocation);
			}
		}
	}
}
