/*
 * Stand-in for the Baidu location SDK's service state (the SDK is not served).
 */
package com.baidu.location;

final class ServiceState {

	/** Whether the location service runs; its message handler drops messages otherwise. */
	static boolean running = true;

	private ServiceState() {
	}
}
