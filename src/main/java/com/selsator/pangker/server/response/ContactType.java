/*
 * Serializable pair of a numeric type code and a display name; the primitive type field reads 0
 * when never set.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * A kind of contact information found by a contact search: its type code and name.
 */
public class ContactType implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
