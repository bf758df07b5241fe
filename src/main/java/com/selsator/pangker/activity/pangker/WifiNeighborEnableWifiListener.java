/*
 * Answers the prompt to turn wifi on. Confirming enables wifi through the system WifiManager and
 * starts WifiNeighborScanTask, which waits for wifi before loading neighbours; declining closes
 * the screen.
 */
package com.selsator.pangker.activity.pangker;

import android.net.wifi.WifiManager;

import com.selsator.pangker.ui.dialog.DialogResultListener;
import com.wifi.locate.core.WifiLocateManager;

final class WifiNeighborEnableWifiListener implements DialogResultListener {
	private WIFINeighborActivity activity;
	
	WifiNeighborEnableWifiListener(WIFINeighborActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean sure) {
		if (sure) {
			WifiLocateManager wifiLocator = activity.wifiLocator;
			((WifiManager) activity.getSystemService("wifi")).setWifiEnabled(true);
			new WifiNeighborScanTask(activity).execute();
		} else {
			activity.finish();
		}
		
	}
	
}
