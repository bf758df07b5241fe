/*
 * Serializable record that pairs a user id with a Location and a distance value, all set through
 * the constructor or the setters.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class NearUser implements Serializable{

	private String userId;
	private Location location;
	/**
	 * No unit for distance is fixed here, and no method recomputes it from the location.
	 */
	private double distance;
	
	

	public NearUser(String userId, Location location,double distance) {
		super();
		this.userId = userId;
		this.location = location;
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}
	public Location getLocation() {
		return location;
	}
	public String getUserId() {
		return userId;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
