/*
 * Serializable bean of three strings with plain accessors and no validation.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * A user of the app found for a phone number of the phone book: the user id, the phone and the
 * nick name.
 */
public class PUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The user id is text here while other replies such as AddressBooks hold ids as Long, so
	 * comparing them needs a conversion.
	 */
	private String uid;
	private String phone;
	private String nickName;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
