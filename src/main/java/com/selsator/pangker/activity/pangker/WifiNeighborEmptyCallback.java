/*
 * Reload callback for the wifi neighbour screen; invoking it performs no action.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.ReloadCallback;

final class WifiNeighborEmptyCallback implements ReloadCallback {
	private WIFINeighborActivity activity;
	
	WifiNeighborEmptyCallback(WIFINeighborActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onCallback() {
	}
	
}
