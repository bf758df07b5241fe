/*
 * A SupportCallback that ignores its arguments and only logs, at error level under the service's
 * TAG, that Wi-Fi location has stopped.
 */
package com.selsator.pangker.service;

import android.util.Log;

import com.selsator.pangker.server.SupportCallback;

final class WifiStopCallback implements SupportCallback {
	final PangkerService service;

	WifiStopCallback(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void uiCallBack(Object obj, int updateTag) {
		Log.e(service.TAG, "WifiLocateManager-->>>>>>>>>>stopWifiLocate");
	}
}
