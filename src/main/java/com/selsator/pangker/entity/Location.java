/*
 * Serializable map point holding longitude and latitude, with optional address, city code and
 * name. isAvailable treats the 0,0 default as unset, and toResString gives the comma form that
 * toString also returns.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * A place on the map: longitude and latitude, with the address and city code found for it.
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private double longitude;
	private double latitude;
	private String address;
	private String citycode;
	private String name;

	/**
	 * Leaves both coordinates at 0, which isAvailable reports as no place.
	 */
	public Location() {
	}

	public Location(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** The place's name (a point of interest's title), or null. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	/** A place was found (a location never set stays at 0,0). */
	public boolean isAvailable() {
		// One nonzero coordinate is enough: (0, 31.2) is available, and only exactly 0,0 is not.
		return longitude != 0 || latitude != 0;
	}

	/** "longitude,latitude", the form stored in the database and read back by the DAOs. */
	public String toResString() {
		// Longitude comes first, so 121.5 and 31.2 give "121.5,31.2"; Double's own formatting
		// applies, so a value below 0.001 prints in E notation.
		return longitude + "," + latitude;
	}

	@Override
	public String toString() {
		return toResString();
	}
}
