/*
 * Single-method callback through which MapLocationManager hands back one locate result, place and
 * status together.
 */
package com.selsator.pangker.map;

import com.selsator.pangker.entity.Location;

/**
 * Receives the result of one locate request: the place (null when none was found) and the state,
 * MapLocationManager.LOCATE_SUCCESS or LOCATE_FAILED.
 */
public interface LocationCallback {

	void onLocated(Location location, int status);
}
