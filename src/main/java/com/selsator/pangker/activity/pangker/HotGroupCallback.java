/*
 * Reload callback for the hot group screen: when invoked, it asks the activity to load the hot
 * groups again.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.ReloadCallback;

final class HotGroupCallback implements ReloadCallback {
	private HotGroupActivity activity; 
	HotGroupCallback(HotGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCallback() {
		activity.loadHotGroups();
	}
	
}
