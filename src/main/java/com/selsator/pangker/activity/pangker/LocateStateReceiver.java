/*
 * Reacts only to the locate-state broadcast. It re-enables the action bar image menu, which
 * MapActionbarClickListener disables when locating starts, and then hands the intent to the
 * activity.
 */
package com.selsator.pangker.activity.pangker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocateStateReceiver extends BroadcastReceiver {
	final MapLocationActivity activity;

	private LocateStateReceiver(MapLocationActivity mapLocationActivity) {
		activity = mapLocationActivity;
	}

	// Used by the activity; the byte argument is ignored.
	LocateStateReceiver(MapLocationActivity mapLocationActivity, byte ignored) {
		this(mapLocationActivity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The comparison starts from the literal, so an intent with a null action is ignored
		// instead of throwing; all other actions are ignored too.
		if ("ACTTION_LOCATE_STATE".equals(intent.getAction())) {
			// The menu view may be null, so it is re-enabled only when present.
			if (activity.mActionbarImageMenu != null)
				activity.mActionbarImageMenu.setEnabled(true);

			activity.onLocateStateReceived(intent);
		}
	}

}
