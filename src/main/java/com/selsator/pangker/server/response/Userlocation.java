/*
 * A plain record of one user's position, made of the ctrlat and ctrlon values, the user id and the
 * time of the update.
 */
package com.selsator.pangker.server.response;

public class Userlocation {

	private double ctrlat;
	private double ctrlon;
	private long uid;// 用户ID
	private long locationTime; // 更新时间

	/**
	 * Every field starts at zero until a setter fills it.
	 */
	public Userlocation() {
		super();
	}

	public double getCtrlat() {
		return ctrlat;
	}

	public double getCtrlon() {
		return ctrlon;
	}

	public long getLocationTime() {
		return locationTime;
	}

	public long getUid() {
		return uid;
	}

	public void setCtrlat(double ctrlat) {
		this.ctrlat = ctrlat;
	}

	public void setCtrlon(double ctrlon) {
		this.ctrlon = ctrlon;
	}

	public void setLocationTime(long locationTime) {
		this.locationTime = locationTime;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
