/*
 * Serializable address record that holds four administrative-level ids and a free-text address
 * line, all as plain strings with no validation. Callers fill it through setters and read it back
 * unchanged.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class Area implements Serializable {

	/**
	 * A public constant with the value "area"; no member of this class reads it, so its meaning
	 * comes from its callers.
	 */
	public static final String AREA_TAG = "area";

	private String provinceID;//省id
	private String cityID;//市id
	private String areaID;//区id
	private String countyID;//乡镇id
	private String areaAddress;//地址

	public String getAreaAddress() {
		return areaAddress;
	}

	public String getAreaID() {
		return areaID;
	}

	public String getCityID() {
		return cityID;
	}

	public String getCountyID() {
		return countyID;
	}

	public String getProvinceID() {
		return provinceID;
	}

	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setCountyID(String countyID) {
		this.countyID = countyID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

}
