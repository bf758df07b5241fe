/*
 * Stand-in for the Baidu location SDK's request worker (the SDK is not served): answers a request
 * with the position the provider holds and hands it back to the handler that sent it.
 */
package com.baidu.location;

import android.os.Message;

final class RequestWorker {

	private final LocationRequestBase owner;

	RequestWorker(LocationRequestBase owner) {
		this.owner = owner;
	}

	void execute(String request) {
		BDLocation location = LocationProvider.getInstance().getLastLocation(false);
		if (location == null) {
			owner.clearLocation();
			return;
		}
		Message message = Message.obtain();
		message.obj = location;
		owner.onLocationReceived(message);
	}
}
