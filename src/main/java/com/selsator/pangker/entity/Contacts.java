/*
 * Read-only pair of a contact name and one phone number, both fixed in the constructor since the
 * class has no setters.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * One phone number of the phone book with the name it is stored under.
 */
public class Contacts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contactName;
	private String phone;

	/**
	 * Neither argument is checked, so null passes straight through.
	 */
	public Contacts(String contactName, String phone) {
		this.contactName = contactName;
		this.phone = phone;
	}

	public String getContactName() {
		return contactName;
	}

	public String getPhone() {
		return phone;
	}
}
