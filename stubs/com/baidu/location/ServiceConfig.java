/*
 * Stand-in for the Baidu location SDK's service settings (the SDK is not served).
 */
package com.baidu.location;

final class ServiceConfig {

	/** Whether the location service is switched on. */
	static boolean enabled = true;

	private ServiceConfig() {
	}
}
