/*
 * Stand-in for the Baidu location SDK's result dispatcher (the SDK is not served): keeps the last
 * location it was given and the type it came with.
 */
package com.baidu.location;

import android.os.Message;

final class LocationDispatcher {

	private static LocationDispatcher instance;

	private BDLocation lastLocation;
	private int lastType;

	static LocationDispatcher getInstance() {
		if (instance == null)
			instance = new LocationDispatcher();
		return instance;
	}

	/** The request parameters a client put into its message (a String), or "". */
	String getRequestParams(Message message) {
		return message != null && message.obj instanceof String ? (String) message.obj : "";
	}

	void dispatch(BDLocation location, int type) {
		lastLocation = location;
		lastType = type;
	}

	BDLocation getLastLocation() {
		return lastLocation;
	}
}
