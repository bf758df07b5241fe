/*
 * Turns a yes/no dialog result into a drift request: only an accepted dialog calls requestDrift,
 * and targetLocation is read from the activity at click time, not when the listener is built.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * Confirms drifting again while drifted next to another user: on accept the position moves to the
 * shown point of interest.
 */
final class DriftConfirmListener implements ButtonResultListener {
	final PoiInfoActivity activity;

	DriftConfirmListener(PoiInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.requestDrift(activity.targetLocation);
		}
	}
}
