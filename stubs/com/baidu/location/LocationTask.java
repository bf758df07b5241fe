/*
 * Stand-in for the Baidu location SDK's pending locate task (the SDK is not served): a task that
 * a session can cancel.
 */
package com.baidu.location;

class LocationTask {

	private boolean cancelled;

	final void cancel() {
		cancelled = true;
	}

	final boolean isCancelled() {
		return cancelled;
	}
}
