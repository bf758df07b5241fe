/*
 * Stand-in for the Baidu location SDK's request base (the SDK is not served): builds the request
 * string and hands results to its subclass.
 */
package com.baidu.location;

import android.os.Message;

abstract class LocationRequestBase {

	/** The request sent for the given client parameters. */
	String buildRequest(String params) {
		return params == null ? "" : params;
	}

	abstract void clearLocation();

	abstract void onLocationReceived(Message message);
}
