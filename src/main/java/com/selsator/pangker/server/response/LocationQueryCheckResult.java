/*
 * BaseResult with the user's coordinates as two separate strings and a primitive status code.
 */
package com.selsator.pangker.server.response;

/**
 * Answer of the location check before drifting to a user or showing a user's place: the user's
 * place (lon and lat as text, empty when unknown) and how the user is located (userStatus: 10
 * located, 11 drifted next to someone, 12 drifted to a chosen point).
 */
public class LocationQueryCheckResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates stay text; callers parse them and handle the empty case before building a place.
	 */
	private String lon;
	private String lat;
	/**
	 * A primitive int, so a reply without a status reads 0, which is none of the codes 10 to 12
	 * listed above.
	 */
	private int userStatus;

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
}
