/*
 * Serializable record pairing a record id, a user id and a phone number, all strings. The
 * three-argument constructor takes id, callPhone and userid in that order, not in field order, so
 * callers must match that sequence.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class CallPhone implements Serializable {

	private String userid;
	private String id;
	private String callPhone;

	public CallPhone() {
	}

	public CallPhone(String id, String callPhone, String userid) {
		this.id = id;
		this.callPhone = callPhone;
		this.userid = userid;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
