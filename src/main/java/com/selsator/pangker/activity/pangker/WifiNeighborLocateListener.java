/*
 * Answers the prompt about the wifi locate setting. Confirming switches it on for the current user
 * and rechecks wifi; declining shows an empty-list tip asking the user to enable it.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.dialog.DialogResultListener;

final class WifiNeighborLocateListener implements DialogResultListener {
	private WIFINeighborActivity activity;
	private final boolean locate;
	
	WifiNeighborLocateListener(WIFINeighborActivity activity, boolean locate) {
		super();
		this.activity = activity;
		this.locate = locate;
	}

	@Override
	public void buttonResult(boolean sure) {
		if (sure) {
			activity.settings.putBoolean2("WIFI_LOCATE_KEY" + activity.application.getUserId(), true);
			activity.checkWifiState();
		} else {
			// When locate is true, the pull-to-refresh view is also marked complete.
			if (locate) {
				activity.refreshListView.onRefreshComplete();
			}
			activity.emptyTipView.setEmptyTip(R.drawable.emptylist_icon, "请开启WIFI邻居设置!");
		}
		
	}
	
}
