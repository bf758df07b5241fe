/*
 * Carries one user's position as a Pangker IQ of type locate. The fields are filled through
 * setters, and buildBody writes them as flat elements for user, longitude, latitude, location
 * type, status flag, time and authenticator. Time and authenticator come from the shared base
 * fields, so setSystime and setAuthenticator should be called before sending. If they are not, the
 * text null is appended.
 */
package com.selsator.pangker.chat.iq;

/**
 * 
 * 位置信息IQ
 * 
 */
public final class LocationIQ extends PangkerIQ {

	private int locType;
	private long userId;
	private double lon;
	private double lat;
	private int ifChangeStatus;

	public LocationIQ() {
		this.setIqType(IQType.locate);
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * Only puts the location type back to 0, because no setter for any other value exists.
	 */
	public void resetLocType() {
		this.locType = 0;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setIfChangeStatus(int ifChangeStatus) {
		this.ifChangeStatus = ifChangeStatus;
	}

	@Override
	public String buildBody() {
		StringBuilder builder = new StringBuilder();
		builder.append("<iqtype>").append(this.getIqType()).append("</iqtype>");
		builder.append("<userid>").append(userId).append("</userid>");
		builder.append("<lon>").append(lon).append("</lon>");
		builder.append("<lat>").append(lat).append("</lat>");
		builder.append("<loctype>").append(locType).append("</loctype>");
		builder.append("<ifchangestatus>").append(ifChangeStatus).append("</ifchangestatus>");
		builder.append("<systime>").append(getSystime()).append("</systime>");
		builder.append("<authenticator>").append(getAuthenticator()).append("</authenticator>");
		return builder.toString();
	}

}
