/*
 * Reply to a location query about another user, holding coordinates as strings, a status code and
 * the target's id and name. isLocationAvailable checks that both coordinate strings are non-blank
 * and getLocation parses them into a Location, so callers should test availability before asking
 * for the Location.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

public class LocationQueryResult extends BaseResult implements Serializable {
	public static final int STATUS_NORMAL = 10;// 正常
	public static final int STATUS_DRIFT = 11;// 好友不在－返回飘移信息
	public static final int STATUS_PASS = 12;// 未知情况，返回空值的时候

	private static final long serialVersionUID = 1L;

	private String lon;// 经度
	private String lat;// 纬度
	/**
	 * Boxed, so it stays null when neither the three-argument constructor nor the setter provided
	 * one; unboxing it then throws.
	 */
	private Integer status;// 位置状态：STATUS_NORMAL、STATUS_DRIFT（好友已飘移，经纬度为飘移点坐标）、STATUS_PASS

	private String targetUid;
	private String targetUserName;

	public LocationQueryResult() {
	}

	public LocationQueryResult(String lon, String lat, Integer status) {
		this.lon = lon;
		this.lat = lat;
		this.status = status;
	}

	public String getLat() {
		return lat;
	}

	public Location getLocation() {
		// Parses on each call and passes longitude first; a null string throws
		// NullPointerException and text such as "abc" throws NumberFormatException, while "116.4"
		// becomes 116.4.
		return new Location(Double.parseDouble(lon), Double.parseDouble(lat));
	}

	public String getLon() {
		return lon;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTargetUid() {
		return targetUid;
	}

	public String getTargetUserName() {
		return targetUserName;
	}

	public boolean isLocationAvailable() {
		// True only when CommonUtil.isBlank rejects neither string; it does not check that they
		// parse as numbers.
		return !CommonUtil.isBlank(lat) && !CommonUtil.isBlank(lon);
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTargetUid(String targetUid) {
		this.targetUid = targetUid;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}

	@Override
	public String toString() {
		return "LocationQueryResult [lon=" + lon + ", lat=" + lat + ", status="
				+ status + ", targetUid=" + targetUid + ", targetUserName="
				+ targetUserName + "]";
	}
}
