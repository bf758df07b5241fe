/*
 * On confirmation, turns off the wifi locate setting for the current user, stored under
 * WIFI_LOCATE_KEY followed by the user id, and closes the screen.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.DialogResultListener;

final class WifiNeighborExitListener implements DialogResultListener {
	private WIFINeighborActivity activity;
	
	WifiNeighborExitListener(WIFINeighborActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean sure) {
		if (sure) {
			activity.settings.putBoolean2("WIFI_LOCATE_KEY" +
					activity.application.getUserId(), false);
			activity.finish();
		}
	}
	
}
