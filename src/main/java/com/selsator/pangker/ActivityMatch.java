/*
 * Result holder filled in by ActivityStackManager.searchActivity: whether a matching activity was
 * found, which one, and whether it was topmost.
 */
package com.selsator.pangker;

import android.app.Activity;

public final class ActivityMatch {
	final ActivityStackManager manager;
	Activity activity;
	boolean found;
	boolean atTop;

	public ActivityMatch(ActivityStackManager manager) {
		this.manager = manager;
		found = false;
		atTop = false;
	}

	public final boolean isFound() {
		return found;
	}

	public final Activity getActivity() {
		return activity;
	}

}
