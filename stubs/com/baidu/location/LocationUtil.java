/*
 * Stand-in for the Baidu location SDK's helper (the SDK is not served).
 */
package com.baidu.location;

final class LocationUtil {

	static boolean statusFlag = false;

	private LocationUtil() {
	}

	/** Nothing to prepare in this stand-in. */
	static void prepare() {
	}

	/** A fix is valid when it carries a position. */
	static boolean isValidLocation(BDLocation location) {
		return location != null && location.getLatitude() != Double.MIN_VALUE
				&& location.getLongitude() != Double.MIN_VALUE;
	}
}
