/*
 * Both checks read the active network from ConnectivityManager; a missing service or no active
 * network counts the same as a disconnected one.
 */
package com.selsator.pangker.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: whether a network is up and of which kind (1 = WIFI, 2 = mobile, 0 = other, -1 = none).
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any connected type other than WIFI and mobile, such as ethernet or bluetooth, gives 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
	}
}
