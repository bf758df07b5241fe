/*
 * Stand-in for the Wi-Fi locate SDK's manager (the SDK is not served): reads the device's Wi-Fi
 * state and scan results from its WifiManager. Made with a callback, it stops Wi-Fi locating and
 * tells the callback so.
 */
package com.wifi.locate.core;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.selsator.pangker.server.SupportCallback;
import com.wifi.locate.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public final class WifiLocateManager {

	/** The user last asked about, whose Wi-Fi a WifiLocationRequest sends. */
	static volatile UserInfoModel current;

	private final Context context;

	public WifiLocateManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public WifiLocateManager(Context context, SupportCallback callback) {
		this(context);
		stop();
		if (callback != null)
			callback.uiCallBack("stop", 0);
	}

	private WifiManager wifi() {
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		WifiManager wifi = wifi();
		return wifi != null && wifi.isWifiEnabled();
	}

	/** The user with the access points the device sees now (getWifis() null when it sees none). */
	public UserInfoModel getUserInfo(String uid) {
		List<String> bssids = new ArrayList<String>();
		WifiManager wifi = wifi();
		try {
			List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
			if (results != null)
				for (ScanResult result : results)
					if (result.BSSID != null)
						bssids.add(result.BSSID);
		} catch (SecurityException e) {
			// no permission to scan: no access points
		}
		current = new UserInfoModel(uid, bssids.isEmpty() ? null : bssids);
		return current;
	}

	/** Ends Wi-Fi locating: the user's access points are no longer sent. */
	public void stop() {
		current = null;
	}
}
