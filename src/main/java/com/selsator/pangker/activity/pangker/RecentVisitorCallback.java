/*
 * Reload callback for the recent visitor screen; invoking it makes the activity load its visitor
 * list again.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.ReloadCallback;

final class RecentVisitorCallback implements ReloadCallback {
	private RecentVisitorActivity activity;
	
	RecentVisitorCallback(RecentVisitorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCallback() {
		activity.loadVisitors();
	}
	
}
